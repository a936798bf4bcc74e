import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for the CodeCell class which takes care of interfacing
 * between the server filesystem and the RemoteCodeColumn object.
 *
 */
public interface RemoteCode extends Remote
{
	/** Returns the number of submissions that this column indexes. */
	public int getNumSubmissions()
		throws RemoteException;

	/** Returns a file holding the code of the given submission. */
	public TransferFile getCode(int submission)
		throws RemoteException;

	public String[] getTestNames()
		throws RemoteException;

	public TestResult runDefaultTests(int submission)
		throws RemoteException;

	public TestResult runSpecificTest(int submission, int test, String className)
		throws RemoteException;

	public void submitCode(TransferFile file)
		throws RemoteException;

	public void submitTestCode(TransferFile file)
		throws RemoteException;

	/**
	 * Compiles the given file from submissions/<submission>/.
	 * If successful, this returns null, otherwise, this returns the
	 * stdout/stderr of the compilation (which should be a list of errors).
	 */
	public String compileCode(int submission)
		throws RemoteException;

	/**
	 * Compiles all of the testing code, returns null if successful, stdout/stderr
	 * otherwise.
	 */
	public String compileTest()
		throws RemoteException;

	/**
	 * Returns time that the given submission was made.
	 */
	public long getSubmissionTime(int index)
		throws RemoteException;
}

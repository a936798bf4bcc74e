import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteCodeColumn extends Remote
{
	public void setGrade(UserObject user, double grade)
		throws RemoteException;

	public void setNote(UserObject user, String note)
		throws RemoteException;

	public void setName(String name)
		throws RemoteException;

	/**
	 * Returns the command string that will be used to compile the java files 
	 * for this column's code.
	 */
	public String getCompileCommand()
		throws RemoteException;

	/**
	 * Sets the command to be used whenever compiling java files associated with
	 * this column.
	 */
	public void setCompileCommand(String compileCommand)
		throws RemoteException;

	public String getRunCommand()
		throws RemoteException;

	public void setRunCommand(String runCommand)
		throws RemoteException;

	public String[] getTestNames()
		throws RemoteException;

	public void uploadFile(TransferFile file)
		throws RemoteException;
}

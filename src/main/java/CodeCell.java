import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements the storage of submitted code for a student for a coding assignment,
 * along with the grade and note for that assignment.  Submissions are stored in numbered
 * directories under the student's directory in the parent column.
 */
public class CodeCell extends UnicastRemoteObject implements RemoteCode, GradeData{
	
	/**
	 * Constructs a new <code>CodeCell</code> for a <code>CodeColumn</code>.
	 * Other necessary field data will be instantiated off the column reference.
	 * The note is instantiated to an empty string.  The cell is instantiated
	 * to not graded, the grade being initialized to zero until the first grader
	 * overwrites it.
	 * 
	 * @param parent the parent column of this cell
	 * @param user the student this cell belongs to
	 */
	public CodeCell(CodeColumn parent, UserObject user)throws RemoteException{
		column = parent;
		graded = false;
		dir = new File(column.getDirectory(), user.getName());
		dir.mkdirs();
		findNumSubmissions();
		note = "";
	}
	
	/**
	 * Sets the <code>CodeCell</code>'s parent column.  Used after deserialization,
	 * since the column reference is transient.
	 * 
	 * @param parent the new column
	 */
	public void setColumn(CodeColumn parent){
		column = parent;
	}
	
	/**
	 * Returns the number of times this student has submitted their code.  This number
	 * will become the index of the next submission.
	 * 
	 * @return the number of times the student has submitted code
	 */
	public int getNumSubmissions()throws RemoteException{
		findNumSubmissions();
		return numSubmissions;
	}
	
	/**
	 * Returns the the <code>TransferFile</code> that corresponds to the given submission.
	 * If the submission index does not exist, <code>null</code> is returned.
	 * 
	 * @param submission the index of the submission to return
	 * @return the <code>TransferFile</code> that corresponds to the index
	 */
	public TransferFile getCode(int submission)throws RemoteException{
		if(submission < 0 || submission >= numSubmissions) return null;
		
		try{
			return TransferFile.createTransferFileOfContents(new File(dir, "Sub"+submission));
		}catch(IOException iE){
			throw new RemoteException("IOException trying to pack up the files to send back.",iE);
		}
	}
	
	/**
	 * Tests are not implemented; returns a single placeholder name.
	 * 
	 * @return the placeholder test name
	 */
	public String[] getTestNames()throws RemoteException{
		return new String[]{"Not implemented yet."};
	}
	
	/**
	 * Not implemented; always returns <code>null</code>.
	 * 
	 * @param submission the index of the submission to check against
	 * @return <code>null</code>
	 */
	public TestResult runDefaultTests(int submission)throws RemoteException{
		return null;
	}
	
	/**
	 * Not implemented; always returns <code>null</code>.
	 * 
	 * @param submission the index to run the code against.
	 * @param timeout the timeout for the run
	 * @param input the input to run the code against
	 * @return <code>null</code>
	 * @see RemoteCode
	 */
	public TestResult runSpecificTest(int submission, int timeout, String input)throws RemoteException{
		return null;
	}
	
	/**
	 * Submits the given source code as a submission.  Flattens the <code>TransferFile</code> into
	 * the next submit directory.
	 * 
	 * @param file the <code>TransferFile</code> to write
	 */
	public void submitCode(TransferFile file)throws RemoteException{
		dir = new File(column.getDirectory(), column.getUser(this).getName());
		dir.mkdirs();
		findNumSubmissions();
		File thisDir = getSubmitDir(numSubmissions);
		if(!thisDir.exists()) thisDir.mkdirs();
		try{
			file.write(thisDir);
		}catch(IOException iE){
			throw new RemoteException("IOException trying to write submitted code.",iE);
		}
		++numSubmissions;
	}
	
	/**
	 * Submits the given <code>TransferFile</code> to the testing directory.
	 * 
	 * @param file the TransferFile to write to file
	 */
	public void submitTestCode(TransferFile file)throws RemoteException{
		dir = new File(column.getDirectory(), column.getUser(this).getName());
		dir.mkdirs();
		File thisDir = new File(dir,"Test");
		if(!thisDir.exists()) thisDir.mkdirs();
		try{
			file.write(thisDir);
		}catch(IOException iE){
			throw new RemoteException("IOException trying to write submitted code.",iE);
		}
	}

	/**
	 * isNumeric for CodeCells is defined as if the cell has been graded.
	 * 
	 * @return whether the cell has been graded
	 */
	public boolean isNumeric(){
		return graded;
	}
	
	/**
	 * Returns the grade of the CodeCell.
	 * 
	 * @return the grade
	 */
	public double getGrade(){
		return grade;
	}
	
	/**
	 * Sets the grade of the CodeCell explicitly with no
	 * modifiers and marks the cell as graded.
	 * 
	 * @param newGrade the new grade to set
	 */
	public void setGrade(double newGrade){
		graded = true;
		grade = newGrade;
	}
	
	/**
	 * Returns the note for this cell.  This is NOT the
	 * grade comment for the assignment.
	 * 
	 * @return the note
	 */
	public String getNote(){
		return note;
	}
	
	/**
	 * Sets the note to the given newNote.  This is a note,
	 * not the grade comment.
	 * 
	 * @param newNote the new note to set in this cell.
	 */
	public void setNote(String newNote){
		note = newNote;
	}
	
	/**
	 * Returns whether the cell has been graded.
	 * 
	 * @return if the cell has been graded yet (a Graded value of false will return "Not Graded" in the toString)
	 */
	public boolean isGraded(){
		return graded;
	}
	
	/**
	 * Compiles the code at the given submission and returns the string of the log
	 * file that is created after the compilation is complete.  This function runs
	 * the compile command (an instance variable of the parent column) through the
	 * shell in the submission directory, its output and errors going to the
	 * <code>log</code> file, deleting any old <code>log</code> file there first.
	 * It then opens the <code>log</code> file and retrieves the <code>String</code> version.
	 * 
	 * @param submission the submission to compile
	 * @return the <code>String</code> corresponding to the <code>log</code> output of this submission's compile
	 * @exception RemoteException if the compile or reading the log fails
	 */
	public String compileCode(int submission)throws RemoteException{
		String command = column.getCompileCommand()+" > log 2>&1";
		File subDir = getSubmitDir(submission);
		File log = new File(subDir,"log");
		if(log.exists()) log.delete();
		
		try{
			Process p = Runtime.getRuntime().exec(new String[]{"sh", "-c", command}, null, subDir);
			p.waitFor();
		}catch(IOException iE){
			throw new RemoteException("There was an IOException during the compile. "+command, iE);
		}catch(InterruptedException iE){
			throw new RemoteException("There was an InterruptedException during the compile. "+command, iE);
		}
		
		try{
			FileInputStream input = new FileInputStream(log);
			byte[] msgBytes = new byte[input.available()];
			input.read(msgBytes);
			input.close();
			return new String(msgBytes);
		}catch(FileNotFoundException fNFE){
			throw new RemoteException("The log file could not be found after compile. "+command, fNFE);
		}catch(IOException iE){
			throw new RemoteException("There was an error reading in the log file. "+command,iE);
		}
	}
	
	/**
	 * Runs the compile command (an instance variable of the parent column) through
	 * the shell in the test directory and returns the contents of the <code>log</code>
	 * file there, deleting any old <code>log</code> file first.
	 * 
	 * @return the <code>String</code> corresponding to the <code>log</code> output of the compile
	 * @exception RemoteException if the compile or reading the log fails
	 */
	public String compileTest()throws RemoteException{
		String command = column.getCompileCommand()+" > log 2>&1";
		File log = new File(getTestDir(),"log");
		if(log.exists()) log.delete();
		
		try{
			Process p = Runtime.getRuntime().exec(new String[]{"sh", "-c", command}, null, getTestDir());
			p.waitFor();
		}catch(IOException iE){
			throw new RemoteException("There was an IOException during the compile. "+command, iE);
		}catch(InterruptedException iE){
			throw new RemoteException("There was an InterruptedException during the compile. "+command, iE);
		}
		
		try{
			FileInputStream input = new FileInputStream(log);
			byte[] msgBytes = new byte[input.available()];
			input.read(msgBytes);
			input.close();
			return new String(msgBytes);
		}catch(FileNotFoundException fNFE){
			throw new RemoteException("The log file could not be found after compile. "+command, fNFE);
		}catch(IOException iE){
			throw new RemoteException("There was an error reading in the log file. "+command,iE);
		}
	}
	
	/**
	 * Gets the time stamp for the submission directory given by the argument.
	 * 
	 * @param submission the index of the directory to get the timestamp for
	 * @return the stamp in a <code>long</code>
	 * @exception RemoteException if there is a network error
	 */
	public long getSubmissionTime(int submission)throws RemoteException{
		return getSubmitDir(submission).lastModified();
	}
	
	/**
	 * Returns the grade as a string, or "Not Graded" if the grade wasn't given yet.
	 * 
	 * @return the toString of this CodeCell
	 */
	public String toString(){
		if(graded) return Double.toString(grade);
		return "Not Graded";
	}
	
	/**
	 * Returns the submission directory for the given submission.  This directory
	 * is named "Sub"+<code>submission</code> and may not necessarily exist.
	 * 
	 * @param submission the index to retrieve
	 * @return the <code>File</code> corresponding to the directory for that submission
	 */
	private File getSubmitDir(int submission){
		return new File(dir,"Sub"+submission);
	}
	
	/**
	 * Returns the test directory.  This directory is named "Test".
	 * 
	 * @return the <code>File</code> corresponding to the directory used for testing submissions
	 */
	private File getTestDir(){
		return new File(dir,"Test");
	}
	
	/**
	 * Walks down the directory looking for the first missing submission directory.  If
	 * none are found, then 0 is used.
	 */
	private void findNumSubmissions(){
		int counter = 0;
		while(getSubmitDir(counter++).exists());
		numSubmissions = counter-1;
	}
	
	private transient CodeColumn column;
	private boolean graded = false;
	private double grade = 0d;
	private String note = "";
	private int numSubmissions = 0;
	private File dir;
}

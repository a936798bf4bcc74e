import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Vector;

/**
 * This class <code>SectionColumn</code> implements a column of <code>RemoteCode</code> necessary for storing code and code
 * information.  Its columns are used to send and receive information between the server and client.
 */
public class CodeColumn extends UnicastRemoteObject implements RemoteCodeColumn, SectionColumn {

	/**
	 * Creates a <code>CodeColumn</code> of <code>CodeCell</code>s, one for each of the
	 * first <code>rowNum</code> users of the parent <code>ClassSectionImpl</code>.
	 * 
	 * @param section the section that this column works for
	 * @param name the name of this column
	 * @param rowNum the number of rows (students) this column has
	 * @exception RemoteException if there is a networking issue
	 * @see CodeCell
	 */
	public CodeColumn(ClassSectionImpl section, String name, int rowNum)throws RemoteException{
		this.section = section;
		this.name = name;
		compileCommand = "";
		runCommand = "";
		dir = new File(this.section.getDirectory(), name);
		dir.mkdirs();

		cells = new Vector();

		for(int i = 0; i < rowNum; i++){
			try{
				cells.add(new CodeCell(this, this.section.getUserData().getUser(i)));
			}catch(RemoteException rE){
				System.err.println("Somehow got RemoteException trying to create a CodeCell.");
				rE.printStackTrace();
			}
		}
	}

	/**
	 * Reads a column with the given name from its ".jbf" file in the section directory.
	 * The cells are deserialized and their transient parent reference is set to this column,
	 * then the compile and run commands are read.
	 * 
	 * @param section the parent section of this column
	 * @param name the directory and file name of this column
	 * @exception RemoteException if there is an error reading the file
	 */
	public CodeColumn(ClassSectionImpl section, String name)throws RemoteException{
		this.section = section;
		this.name = name;
		dir = new File(this.section.getDirectory(), name);
		
		try{
			ObjectInputStream input = new ObjectInputStream(new FileInputStream(new File(section.getDirectory(),name+".jbf")));
			cells = (List)input.readObject();
			
			for(int i = 0; i < cells.size(); i++)
				((CodeCell)cells.get(i)).setColumn(this);
			
			compileCommand = input.readUTF();
			runCommand = input.readUTF();

			input.close();
		}catch(IOException iE){
			throw new RemoteException("IOException in reading code column "+name+".", iE);
		}catch(ClassNotFoundException cNFE){
			throw new RemoteException("The file that should have been a List contained an unknown class.", cNFE);
		}
	}

	/**
	 * Returns the <code>GradeData</code> at the given row.
	 *
	 * @param i	the row to get the cell from
	 * @return	The <code>GradeData</code> at that row.
	 */
	public GradeData getCell(int i){
		return (GradeData)cells.get(i);
	}

	public PassedTableColumn makePassedTableColumn(){
		return new PassedCodeColumn(this);
	}

	/**
	 * Sets the cell at the given row to the <code>CodeCell</code> given.
	 * If the object is not a code cell or the row is negative, nothing is set.
	 * A row at or beyond the end appends the cell.
	 *
	 * @param cellObj the object to set in the position
	 * @param row the row to set the cell
	 * @return whether the cell was set
	 */
	public boolean setCell(Object cellObj, int row){
		CodeCell cell = null;
		if(cellObj instanceof CodeCell) cell = (CodeCell)cellObj;
		if(cell == null) return false;
		if(row < 0) return false;

		if(row >= cells.size()){
			cells.add(cell);
		}else{
			cells.set(row, cell);
		}

		return true;
	}

	/**
	 * Reorders the rows based on the given array of indeces.  Each index
	 * in the array corresponds to the old row the cell was in, with negative
	 * indeces being entirely new cells.  These are constructed with the
	 * default <code>CodeCell</code> constructor.
	 *
	 * @param newRows an array of length equal to the number of rows after this
	 * 	reordering operation, containing indeces that dictate where the
	 * 	new cells are established
	 */
	public void reorderRows(int[] newRows){
		List newCells = new Vector();

		for(int i = 0; i < newRows.length; i++){
			if(newRows[i] >= 0)
				newCells.add(cells.get(newRows[i]));
			else{
				try{
					newCells.add(new CodeCell(this, section.getUserData().getUser(i)));
				}catch(RemoteException rE){
					System.err.println("Somehow got a RemoteException instantiating a CodeCell.");
					rE.printStackTrace();
				}
			}
		}
		cells = newCells;
	}

	/**
	 * Iterates through the contained cells in order to find this one
	 * and thus the user column with it.
	 * 
	 * @param testCell the cell to find a user for
	 * @return the <code>UserObject</code> at the corresponding part of the UserColumn.
	 */
	public UserObject getUser(CodeCell testCell){
		for(int i = 0; i < cells.size(); i++){
			if(testCell.equals(cells.get(i)))
				return section.getUserData().getUser(i);
		}

		return null;
	}

	/**
	 * Returns the name of this <code>SectionColumn</code>.
	 * 
	 * @return the <code>String</code> that corresponds with the name of this column
	 */
	public String getName(){
		return name;
	}

	/**
	 * Returns the number of <code>TableCell</code>s that this column contains.
	 * 
	 * @return the number of cells in this column
	 */
	public int getNumRows(){
		return cells.size();
	}

	/**
	 * Sets the grade of the given user to the given value.  The
	 * <code>ClassSection</code> is queried by the given user to figure out
	 * the corresponding row to the student.  If the user is not
	 * in the user column, then a <code>RemoteException</code> is thrown.
	 * 
	 * @param user the user whose grade you wish to set
	 * @param newGrade the new grade to set
	 * @exception RemoteException if the user is not found, or another remote access problem occurs
	 */
	public void setGrade(UserObject user, double newGrade)throws RemoteException{
		int row = section.getRowForUser(user);
		if(row < 0 || row >= cells.size())
			throw new RemoteException("User was not found in the allowed rows.");
		
		((CodeCell)cells.get(row)).setGrade(newGrade);
	}
	
	/**
	 * Sets the note of the given user to the given value.  The
	 * <code>ClassSection</code> is queried by the given user to figure out
	 * the corresponding row to the student.  If the user is not
	 * in the user column, then a <code>RemoteException</code> is thrown.
	 * 
	 * @param user the user whose note you wish to set
	 * @param newNote the new note to set
	 * @exception RemoteException if the user is not found, or another remote access problem occurs
	 */
	public void setNote(UserObject user, String newNote)throws RemoteException{
		int row = section.getRowForUser(user);
		if(row < 0 || row >= cells.size())
			throw new RemoteException("User was not found in the allowed rows.");
		
		((CodeCell)cells.get(row)).setNote(newNote);
	}
	
	/**
	 * Sets the name of this <code>CodeColumn</code> to the given <code>name</code>
	 * and renames the column's directory to match.
	 * 
	 * @param newName the new name of this column
	 * @exception RemoteException if there is a remote access problem
	 */
	public void setName(String newName)throws RemoteException{
		if(!newName.equals(name)){
			File newDir = new File(section.getDirectory(), newName);
			if(dir.renameTo(newDir)) dir = newDir;
			name = newName;
		}
	}
	
	/**
	 * Returns 0.
	 * 
	 * @return 0
	 */
	public int getNumTests(){
		return 0;
	}
	
	/**
	 * Returns "Not implemented."
	 */
	public String getTestName(int testNum){
		return "Not implemented.";
	}
	
	/**
	 * Returns the directory that stores the code for this column.
	 * 
	 * @return the directory
	 */
	public File getDirectory(){
		return dir;
	}
	
	/**
	 * Returns the command used to compile this <code>CodeColumn</code>'s code.
	 * 
	 * @return the compile command that shows up in the tree node
	 * @exception RemoteException if the network connection errors
	 */
	public String getCompileCommand()throws RemoteException{
		return compileCommand;
	}
	
	/**
	 * Sets the compile command of this <code>CodeColumn</code>.
	 * 
	 * @param newCommand the new compile command that shows up in the tree node
	 * @exception RemoteException if the network connection errors
	 */
	public void setCompileCommand(String newCommand)throws RemoteException{
		compileCommand = newCommand;
	}
	
	/**
	 * Returns the command used to execute this column's programs.  This may
	 * include file arguments.
	 * 
	 * @return the client run command
	 * @exception RemoteException if network fails
	 */
	public String getRunCommand()throws RemoteException{
		return runCommand;
	}
	
	/**
	 * Sets the client execution command to the given value.
	 * 
	 * @param newCommand the new client execution command
	 * @exception RemoteException if there's a network error
	 */
	public void setRunCommand(String newCommand)throws RemoteException{
		runCommand = newCommand;
	}
	
	/**
	 * Tests are not implemented; returns a single placeholder name.
	 * 
	 * @return the placeholder test name
	 * @exception RemoteException if something bad happens
	 */
	public String[] getTestNames()throws RemoteException{
		return new String[]{"Not Implemented yet."};
	}
	
	/**
	 * Writes the given <code>TransferFile</code> into this column's directory.
	 * 
	 * @param file the <code>TransferFile</code> to upload
	 * @exception RemoteException if writing the file fails
	 */
	public void uploadFile(TransferFile file)throws RemoteException{
		try{
			file.write(dir);
		}catch(IOException iE){
			throw new RemoteException("",iE);
		}
	}

	/**
	 * Writes the cells, compile command and run command to a ".jbf" file named
	 * after this column in the given folder.
	 * 
	 * @param folder the folder to write the data file to
	 */
	public void writeData(File folder)throws IOException{
		ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(new File(folder,name+".jbf")));
		output.writeObject(cells);
		output.writeUTF(compileCommand);
		output.writeUTF(runCommand);
		output.close();
	}
	
	private ClassSectionImpl section;
	private String name;
	private List cells;
	private File dir;
	private String compileCommand;
	private String runCommand;

	/**
	 * A subclass implementation of ColumnConstructor that handles instantiation of
	 * CodeColumns.
	 */
	public static class CodeColumnConstructor implements ColumnConstructor{
		/**
		 * Constructs a <code>CodeColumnConstructor</code> with the name that
		 * the new column will have.
		 * 
		 * @param name the name of the column that gets constructed
		 */
		public CodeColumnConstructor(String name){
			this.name = name;
		}
		
		/**
		 * Returns a <code>CodeColumn</code> constructed with the given <code>ClassSectionImpl</code> and
		 * the specified name for the <code>CodeColumn</code>.  Catches any thrown
		 * <code>RemoteException</code> and returns <code>null</code> in that case.
		 * 
		 * @param section the section
		 * @param rows the number of rows the new column has
		 * @return a <code>CodeColumn</code> that was newly constructed with the given <code>ClassSectionImpl</code>
		 */
		public SectionColumn constructSectionColumn(ClassSectionImpl section, int rows){
			try{
				return new CodeColumn(section, name, rows);
			}catch(RemoteException rE){
				System.err.println("Somehow got RemoteException making a NumericColumn.");
				rE.printStackTrace();
				return null;
			}
		}
		
		String name;
	}
}

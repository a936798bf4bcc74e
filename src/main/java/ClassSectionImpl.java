import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Vector;

/**
 * This class implements the remote ClassSection interface for a section of a GradeProgram.
 *
 */
public class ClassSectionImpl extends UnicastRemoteObject implements ClassSection {
	
	/**
	 * Creates a new section with a single column, the <code>UserColumn</code> at index 0,
	 * built for the given user.  Columns can be added after the section is created.
	 * The section's directory is created and the section is saved.
	 * 
	 * @param user The <code>UserObject</code> of the person who the section is being built for.
	 * @param section The section name for the newly constructed section.
	 * @param userDB The database holding all organizational data for this section's course.
	 * 
	 * @exception RemoteException if there is a networking error or saving fails.
	 */
	public ClassSectionImpl(UserObject user, String section, UserDatabase userDB)throws RemoteException{
		name = section;
		columns = new Vector();
		try{
			columns.add(new UserColumn(this, user));
		}catch(RemoteException rE){
			System.err.println("Somehow got a remote exception constructing a UserColumn.");
			rE.printStackTrace();
		}
		this.userDB = userDB;
		dir = new File(name);
		dir.mkdir();
		save();
	}
	
	/**
	 * Reads in a section from the "SectionData.txt" file in the directory named after the section.
	 * Unknown column types are skipped.
	 * 
	 * @param section The section name, which is also the name of its directory.
	 * @param userDB The database holding all organizational data for this section's course.
	 * @exception RemoteException if the data could not be read.
	 */
	public ClassSectionImpl(String section, UserDatabase userDB)throws RemoteException, IOException{
		name = section;
		columns = new Vector();
		this.userDB = userDB;
		dir = new File(name);
		
		try{
			FileInputStream io = new FileInputStream(new File(dir,"SectionData.txt"));
			String typeStr = null;
			String colStr = null;
			SectionColumn col;
			boolean cont = true;

			while(cont){
				col = null;
				typeStr = TextIO.readString(io);//These don't block, so if they've run out of stuff it stops
				if(typeStr.length() <= 0) cont = false;
				colStr = TextIO.readLine(io);
				if(colStr.length() <= 0) cont = false;
				if(typeStr.equals("U")){
					col = new UserColumn(this);
					((UserColumn)col).updateUserData();
				}
				else if(typeStr.equals("C")){
					col = new CodeColumn(this, colStr);
				}else if(typeStr.equals("N")){
					col = new NumericColumn(this, colStr);
				}else if(typeStr.equals("F")){
					col = new FormulaColumn(this,colStr);
				}

				if(col != null) columns.add(col);
			}
			io.close();
		}catch(IOException iE){
			throw new RemoteException("Exception trying to read the data.", iE);
		}
	}
	
	/**
	 * Returns the rights of the given user.  The rights have 3 levels: view, edit, and own.
	 * View rights determine whether the user can just see their own grades.  Edit rights
	 * allow the user to edit all grade data.  Owner rights allow the user to edit rights
	 * for the course, as well as performing some maintainance functions.  The ints returned
	 * are as follows: the lowest right (none) returns 0, view returns 1, edit returns 2,
	 * and own returns 3.  Rights are given to users by them being linked with a group in
	 * one of the group cells, viewers, editors, or owners.  If the user is not in this
	 * cell, they have no rights.  The root instructor always has owner rights.
	 * 
	 * @param user	the user to get rights for
	 * @return The rights value of the user.
	 */
	public int rights(UserObject user)throws RemoteException{
		int rights = ClassSection.OWNER_RIGHTS;
		
		if(user instanceof InstructorUser && user.getKey() == 0 && user.getName().equals("root")){
			return rights;
		}
		
		if(getUserData().isOwner(user)){
			
		}else if(getUserData().isEditor(user)){
			rights = ClassSection.EDIT_RIGHTS;
		}else if(getUserData().isViewer(user)){
			rights = ClassSection.VIEW_RIGHTS;
		}else{
			rights = ClassSection.NO_RIGHTS;
		}
		return rights;
	}
	
	/**
	 * Returns a SectionData object according to the user's rights.  If the user has editing rights,
	 * an InstructorSectionData is returned; otherwise a StudentSectionData is returned.
	 * 
	 * @param user	the user to set rights in the SectionData object
	 * @return The appropriate implementation of the SectionData object based on user rights.
	 */
	public SectionData getData(UserObject user)throws RemoteException{
		int rights = rights(user);
		if(rights >= ClassSection.EDIT_RIGHTS) return new InstructorSectionData(this,user);
		else return new StudentSectionData(this,user);
	}
	
	/**
	 * Retrieves the name of this section.
	 * 
	 * @return the name of this <code>ClassSection</code>.
	 * @exception RMI exception if the network runs into problems
	 */
	public String getName()throws RemoteException{
		return name;
	}
	
	/**
	 * Returns the name of the section to be used on file operations.
	 * 
	 * @return the filesafe name
	 */
	public static String compileName(String term, String subject, String number, char section, String instructor){
		return term+subject+"-"+number+"-"+section+instructor;
	}
	
	/**
	 * Returns the section name as its toString (for UI convenience).
	 * 
	 * @return the name of this <code>ClassSection</code>
	 */
	public String toString(){
		return name;
	}
	
	/**
	 * Does nothing.
	 * 
	 * @param user	The <code>UserObject</code> to submit for
	 * @param column	The column by index
	 * @param submission the submitted files
	 */
	public void submitAssignment(UserObject user, int column, TransferFile submission)throws RemoteException{
	}

	/**
	 * Updates a cell based on the given row and column with the given grade data.
	 * 
	 * @param row	 the row (student) of the student whose grade was just changed
	 * @param column	 the column by index of that grade
	 * @param data the new grade data to save into the cell
	 * @exception RemoteException an RMI exception
	 */
	public void update(int row, int column, GradeData data)throws RemoteException{
		getColumn(column).setCell(data,row);
	}

	/**
	 * Returns the <code>UserColumn</code> in the data array.  The <code>UserColumn</code>
	 * should be at index 0, as the UI and cell numeration algorithms
	 * won't work properly if its not, and it won't be seen by the cell getters.
	 * 
	 * @return the <code>UserColumn</code> of this <code>ClassSection</code>
	 */
	public UserColumn getUserData(){
		return (UserColumn)columns.get(0);
	}

	/**
	 * Returns the number of columns in total, including the UserColumn.
	 * 
	 * @return the number of columns
	 */
	public int getNumColumns(){
		return columns.size();
	}

	/**
	 * Returns the column in the list at the given index.
	 * 
	 * @return the column
	 */
	public SectionColumn getColumn(int i){
		return (SectionColumn)columns.get(i);
	}
	
	/**
	 * Returns the Definitive User DB relevant to this section's course.
	 * 
	 * @return the <code>UserDatabase</code> for this <code>ClassSection</code>.
	 * @exception RMI exception if the network runs into problems.
	 */
	public UserDatabase getUserDatabase()throws RemoteException{
		return userDB;
	}
	
	/**
	 * Returns the row for the given user, assuming it exists.  Use to prevent multiple
	 * user columns unsynching the sections columns with each other.
	 * 
	 * @param user the <code>UserObject</code> to find
	 * @return its row in the user data, or -1 if not found
	 */
	public int getRowForUser(UserObject user) {
		for(int i = 0; i < getUserData().getNumRows(); i++) {
			if(((UserCell)getUserData().getCell(i)).getUser().equals(user))
				return i;
		}
		return -1;
	}
	
	/**
	 * Reorders the rows according to the given indeces.
	 * 
	 * @param map the list of indeces for the new rows, each row is valued by the old index
	 */
	public synchronized void reorderRows(int[] map){
		for(int j = 0; j < columns.size(); j++)
			getColumn(j).reorderRows(map);
	}
	
	/**
	 * Appends a column to the ClassSection that corresponds to the given constructor
	 * type.  This is to separate the column implementation from the ClassSection,
	 * abstracting the process of adding data to the grade program.
	 * 
	 * @param constructor the <code>ColumnConstructor</code> for the column type
	 * @param i	 the index of the column after which the new column is inserted;
	 * 		if it is the last column or beyond, the new column is added at the end.
	 * @return a <code>PassedTableColumn</code> corresponding to the <code>SectionColumn</code> just made
	 * @see	SectionColumn
	 * @see	ColumnConstructor
	 */
	public PassedTableColumn appendColumn(ColumnConstructor constructor, int i)throws RemoteException{
		SectionColumn col = constructor.constructSectionColumn(this, getUserData().getNumRows());
		if(i >= columns.size() - 1) columns.add(col);
		else columns.add(i+1,col);
		return col.makePassedTableColumn();
	}
	
	/**
	 * Removes the column at the given index from the list.  The user column at
	 * index 0 is never removed.
	 * 
	 * @param i the index of the column to be deleted
	 */
	public void deleteColumn(int i)throws RemoteException{
		if(i > 0 && i < columns.size()){
			columns.remove(i);
		}
	}
	
	/**
	 * Saves the list of columns to "SectionData.txt" in the section's directory
	 * and has each column write its own data there.
	 */
	public void save()throws RemoteException{
		try{
			FileOutputStream io = new FileOutputStream(new File(dir,"SectionData.txt"));
		
			String typeStr = null;
			SectionColumn col;
			for(int i = 0; i < columns.size(); i++){
				col = getColumn(i);
				typeStr = null;
				if(col instanceof UserColumn) typeStr = "U";
				else if(col instanceof CodeColumn) typeStr = "C";
				else if(col instanceof NumericColumn) typeStr = "N";
				else if(col instanceof FormulaColumn) typeStr = "F";
				if(typeStr != null) TextIO.writeString(typeStr+" ",io);
				TextIO.writeLine(col.getName(),io);
				col.writeData(dir);
			}
			io.close();
		}catch(IOException iE){
			throw new RemoteException("Exception trying to save the data.", iE);
		}
	}
	
	/**
	 * Returns the <code>File</code> that corresponds to this <code>ClassSection</code>.
	 * 
	 * @return the directory for this <code>ClassSection</code>
	 */
	public File getDirectory(){
		return dir;
	}
	
	/**
	 * Returns a <code>RemoteCode</code> object corresponding to the given user and column.
	 * Used only for obtaining information about the <code>RemoteCode</code> submission
	 * process without actually creating a section column.  If the user is not in the
	 * user column, <code>null</code> is returned.  If the column is not a
	 * <code>CodeColumn</code>, <code>null</code> is returned.
	 * 
	 * @param user the student that is submitting the code
	 * @param column the index of the column to which the return object must correspond
	 * @return the <code>RemoteCode</code> object that will be used by the student
	 */
	public RemoteCode getRemoteCode(UserObject user, int column)throws RemoteException{
		SectionColumn col = (SectionColumn)columns.get(column);
		if(!(col instanceof CodeColumn)) return null;
		int row = getRowForUser(user);
		if(row < 0) return null;
		return (RemoteCode)col.getCell(row);
	}
	
	/**
	 * Returns a <code>RemoteUserColumn</code> for information retrieval about
	 * the user column.  Methods that modify the <code>UserColumn</code> are
	 * omitted in this interface.
	 * 
	 * @return the <code>RemoteUserColumn</code> of this section
	 * @exception RemoteException if there is a remote access problem
	 */
	public RemoteUserColumn getRemoteUserColumn()throws RemoteException{
		return getUserData();
	}
	
	/**
	 * Returns the note of the <code>TableCell</code> at the column specified by
	 * the given index and the row of the student.
	 * 
	 * @param student the student for which we want a grade
	 * @param column the column we want the grade from
	 * @return the note for the cell as a <code>String</code>
	 * @exception RemoteException if there is a remote access problem
	 */
	public String getNote(UserObject student, int column)throws RemoteException{
		return ((SectionColumn)columns.get(column)).getCell(getRowForUser(student)).getNote();
	}
	
	private String name;
	private List columns;
	private List users;//The users associated with this section of the course
	private UserDatabase userDB;
	private File dir;
}

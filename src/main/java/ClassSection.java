import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The interface for a class section.  This class contains all the objects and methods for
 * managing a class section and its contents, both saved and in memory.
 */
public interface ClassSection extends Remote {
	public static final int NO_RIGHTS = 0;
	public static final int VIEW_RIGHTS = 1;
	public static final int EDIT_RIGHTS = 2;
	public static final int OWNER_RIGHTS = 3;
	
	/**
	 * Returns the name of this section.
	 * 
	 * @return the name of this section
	 * @exception RemoteException if there is a remote access problem
	 */
	public String getName()throws RemoteException;
	
	/**
	 * Returns the rights the given <code>UserObject</code> has.  These rights may be
	 * <code>NO_RIGHTS</code>, <code>VIEW_RIGHTS</code>, <code>EDIT_RIGHTS</code>, or
	 * <code>OWNER_RIGHTS</code>.  The method determines the rights of a user based on their
	 * inclusion in the section's various groups of users.
	 * 
	 * @param user the user to check
	 * @return an <code>int</code> containing the right the user has
	 * @exception RemoteException if there is a remote access problem
	 */
	public int rights(UserObject user)throws RemoteException;
	
	/**
	 * Returns a <code>SectionData</code> object based on the privileges of the given
	 * <code>UserObject</code>.  If the user is allowed edit access, an <code>InstructorSectionData</code>
	 * object will be returned.  If the user doesn't have edit access, a
	 * <code>StudentSectionData</code> object will be returned.
	 * 
	 * @param user the user making the request
	 * @return a <code>SectionData</code> with the privileges of the user to edit grades
	 * @exception RemoteException if there is a remote access problem
	 */
	public SectionData getData(UserObject user)throws RemoteException;
	
	/**
	 * Returns a <code>RemoteCode</code> object corresponding to the given user and column.
	 * Used only for obtaining information about the <code>RemoteCode</code> submission
	 * process without actually creating a section column.  If there are no columns
	 * matching that index in memory, an exception will be thrown.
	 * If the column is not a <code>CodeColumn</code>, <code>null</code> is returned.
	 * If the user is not in the user column, <code>null</code> is returned.
	 * 
	 * @param user the student that is submitting the code
	 * @param column the index of the column to which the return object must correspond
	 * @return the <code>RemoteCode</code> object that will be used by the student
	 * @exception RemoteException if there is a remote access problem
	 */
	RemoteCode getRemoteCode(UserObject user, int column)throws RemoteException;
	
	/**
	 * Returns a <code>RemoteUserColumn</code> for information retrieval about
	 * the user column.  Methods that modify the <code>UserColumn</code> are
	 * omitted in this interface.
	 * 
	 * @return the <code>RemoteUserColumn</code> of this section
	 * @exception RemoteException if there is a remote access problem
	 */
	RemoteUserColumn getRemoteUserColumn()throws RemoteException;
	
	/**
	 * Returns the note of the <code>TableCell</code> at the column specified by
	 * the given index and the row of the student.
	 * 
	 * @param student the student for which we want a grade
	 * @param column the column we want the grade from
	 * @return the note for the cell as a <code>String</code>
	 * @exception RemoteException if there is a remote access problem
	 */
	String getNote(UserObject student, int column)throws RemoteException;
	
	/**
	 * Updates a cell in a column based on the given grade data.  If there is no
	 * column with index <code>column</code>, or if there is no cell with a row
	 * of <code>row</code>, then an exception will be thrown.
	 * 
	 * @param row the row (student index) of the cell to be updated
	 * @param column the column that the cell is in
	 * @param data the <code>GradeData</code> object to update the cell's grade data
	 * @exception RemoteException if there is a remote access problem
	 */
	void update(int row, int column, GradeData data)throws RemoteException;
	
	/**
	 * Gets the definitive user database relevant to this section's course.
	 * 
	 * @return the <code>UserDatabase</code> for this <code>ClassSection</code>.
	 * @exception RemoteException if there is a remote access problem
	 */
	public UserDatabase getUserDatabase()throws RemoteException;
	
	/**
	 * Appends a column to the grade program data manager that corresponds to the given constructor
	 * type.  This method is used to separate the column implementation from the ClassSection,
	 * abstracting the process of adding data to the grade program.
	 * 
	 * @param constructor the <code>ColumnConstructor</code> for the column type
	 * @param i the index of the column after which the new column is inserted
	 * @return a <code>PassedTableColumn</code> corresponding to the <code>SectionColumn</code> just made
	 * @exception RemoteException if there is a remote access problem
	 * @see		SectionColumn
	 * @see		ColumnConstructor
	 */
	public PassedTableColumn appendColumn(ColumnConstructor constructor, int i)throws RemoteException;
	
	/**
	 * Removes the column at the given index from the list.
	 * 
	 * @param i the index of the column to be deleted
	 * @exception RemoteException if there is a remote access problem
	 */
	void deleteColumn(int i)throws RemoteException;

	/**
	 * Saves data to permanent storage.
	 * 
	 * @exception RemoteException if there is a remote access problem
	 */
	void save()throws RemoteException;
}

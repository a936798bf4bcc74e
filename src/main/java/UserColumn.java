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

public class UserColumn extends UnicastRemoteObject implements SectionColumn,
		RemoteUserColumn {
	public UserColumn(ClassSectionImpl csi, UserObject instructor)
			throws RemoteException {
		super();
		this.csi = csi;
		students = new Vector();
		owners = new Vector();
		editors = new Vector();
		owners.add(instructor);
	}

	public UserColumn(ClassSectionImpl csi) throws RemoteException {
		super();
		this.csi = csi;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					new File(csi.getDirectory(), "UserData.jbf")));
			try {
				students = (List) in.readObject();
				owners = (List) in.readObject();
				editors = (List) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RemoteException("IOException in reading user column.", e);
		} catch (ClassNotFoundException e) {
			throw new RemoteException("The file that should have been a List contained an unknown class.", e);
		}
	}

	/* (non-Javadoc)
	 * @see SectionColumn#getName()
	 */
	public String getName() {
		return "Students";
	}

	/* (non-Javadoc)
	 * @see SectionColumn#getNumRows()
	 */
	public int getNumRows() {
		return students.size();
	}

	/* (non-Javadoc)
	 * @see SectionColumn#getCell(int)
	 */
	public GradeData getCell(int rowNum) {
		return (GradeData) students.get(rowNum);
	}

	/* (non-Javadoc)
	 * @see SectionColumn#setCell(java.lang.Object, int)
	 */
	public boolean setCell(Object data, int cell) {
		if (data instanceof UserObject) {
			if (cell >= students.size())
				students.add(new UserCell((UserObject) data));
			else
				students.set(cell, new UserCell((UserObject) data));
			return true;
		} else if (data instanceof UserCell) {
			if (cell >= students.size())
				students.add(data);
			else
				students.set(cell, data);
			return true;
		} else
			throw new IllegalArgumentException("Bad type given to UserColumn.setCell.");
	}

	/**
	 * Returns true if the given user is an owner of the course.
	 */
	public boolean isOwner(UserObject uo) {
		if (owners.indexOf(uo) >= 0)
			return true;
		return false;
	}

	/**
	 * Returns true if the given user is an editor of the course.
	 * 
	 * @param uo
	 *            The user to check.
	 * @return True if they are an editor, false if not.
	 */
	public boolean isEditor(UserObject uo) {
		if (editors.indexOf(uo) >= 0)
			return true;
		return false;
	}

	/**
	 * Returns true if the given user is a viewer of the course.
	 * 
	 * @param uo
	 *            The user to check.
	 * @return True if they may view, false otherwise.
	 */
	public boolean isViewer(UserObject uo) {
		if (students.indexOf(new UserCell(uo)) >= 0)
			return true;
		return false;
	}

	public int getRow(UserObject uo) {
		return students.indexOf(new UserCell(uo));
	}

	public UserObject getUser(int row) {
		return ((UserCell) getCell(row)).getUser();
	}

	public PassedTableColumn makePassedTableColumn() {
		return new PassedUserColumn(this);
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#getOwners()
	 */
	public List getOwners() throws RemoteException {
		return owners;
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#getEditors()
	 */
	public List getEditors() throws RemoteException {
		return editors;
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#getStudents()
	 */
	public List getStudents() throws RemoteException {
		return students;
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#setOwners(java.util.List)
	 */
	public void setOwners(List owners) throws RemoteException {
		if (owners != null)
			this.owners = owners;
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#setEditors(java.util.List)
	 */
	public void setEditors(List editors) throws RemoteException {
		if (editors != null)
			this.editors = editors;
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#setStudents(java.util.List)
	 */
	public void setStudents(List students) throws RemoteException {
		if (students == null)
			return;
		// Old row indices are looked up before the student list is replaced;
		// a student already in the section keeps his cell, and so his note.
		Vector newStudents = new Vector();
		int[] map = new int[students.size()];
		for (int i = 0; i < students.size(); i++) {
			map[i] = getRow((UserObject) students.get(i));
			newStudents.add(map[i] < 0 ? new UserCell((UserObject) students.get(i)) : getCell(map[i]));
		}
		this.students = newStudents;
		csi.reorderRows(map);
	}

	public void reorderRows(int[] map) {
	}

	/* (non-Javadoc)
	 * @see RemoteUserColumn#setNote(UserObject, java.lang.String)
	 */
	public void setNote(UserObject user, String note)
			throws RemoteException {
		int i = getRow(user);
		if (i < 0)
			throw new RemoteException("User not in column.");
		GradeData cell = getCell(i);
		cell.setNote(note);
	}

	public void writeData(File directory) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(directory, "UserData.jbf")));
		try {
			out.writeObject(students);
			out.writeObject(owners);
			out.writeObject(editors);
		} finally {
			out.close();
		}
	}

	public void updateUserData() throws RemoteException {
		UserDatabase ud = csi.getUserDatabase();
		for (int i = 0; i < students.size(); i++) {
			UserCell uc = (UserCell) students.get(i);
			uc.setUser(ud.getUpdatedSelf(uc.getUser()));
		}
	}

	private List students;

	private List owners;

	private List editors;

	private ClassSectionImpl csi;
}

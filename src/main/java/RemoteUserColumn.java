/*
 * RMI interface to a section's user column: it reads and replaces the owner, editor and student
 * lists, sets a student note and refreshes user data.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface RemoteUserColumn extends Remote
{
	public void setOwners(List owners)
		throws RemoteException;

	public void setEditors(List instructors)
		throws RemoteException;

	/**
	 * PassedUserColumn.setUsers calls this before setEditors and setOwners.
	 */
	public void setStudents(List students)
		throws RemoteException;

	public List getOwners()
		throws RemoteException;

	public List getEditors()
		throws RemoteException;

	/**
	 * PassedUserColumn casts each returned entry to UserCell.
	 */
	public List getStudents()
		throws RemoteException;

	public void setNote(UserObject student, String note)
		throws RemoteException;

	public void updateUserData()
		throws RemoteException;
}

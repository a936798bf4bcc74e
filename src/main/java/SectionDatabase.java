import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface SectionDatabase extends Remote
{
	/**
	 * Returns a Vector of the sections that the given user has access to.  The
	 * entries are the ClassSection objects.
	 */
	public Vector getSections(UserObject user)
		throws RemoteException;

	/**
	 * Returns the actual section data associated with the given section.  If the
	 * user does not have access or the given section does not exist, this
	 * returns null.
	 */
	public ClassSection getSection(UserObject user, String sectionName)
		throws RemoteException;

	/**
	 * Returns the new section, or null if the user may not create one.
	 */
	public ClassSection createSection(UserObject user, String sectionName)
		throws RemoteException;

	public void removeSection(UserObject user, String sectionName)
		throws RemoteException;

	public UserDatabase getUserDatabase(UserObject user)
		throws RemoteException;
}

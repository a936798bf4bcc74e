import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the remote class that is stored in the SectionDatabase.  Since the
 * User objects can be modified, we have to allow for them to call methods on
 * the server.
 *
 */
public interface RemoteUser extends Remote
{
	public UserObject getUser() throws RemoteException;
}

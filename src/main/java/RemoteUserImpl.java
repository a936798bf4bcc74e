import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote object used by the UserDatabase to store remote information.
 *
 */
public class RemoteUserImpl extends UnicastRemoteObject implements RemoteUser
{
	private UserObject user;

	public RemoteUserImpl(UserObject user) throws RemoteException
	{ this.user = user; }

	public UserObject getUser() throws RemoteException
	{ return this.user; }
}

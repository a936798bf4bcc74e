import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The interface for handling logins.  Functions that return a user
 * return null if the user isn't valid.
 */
public interface UserDatabase extends Remote {
	/**
	 * Checks if the name of the user is in the database.
	 * 
	 * @param name Name to look for.
	 * @return True if it exists.
	 */
	public boolean checkNameExists(String name) throws RemoteException;
	
	/**
	 * Checks if a user with the given student number is in the database.
	 */
	public boolean checkNumberExists(String studentNumber) throws RemoteException;
	
	/**
	 * Checks if the user uo is valid in the database.
	 * 
	 * @param uo The user to check.
	 * @return True if it is.
	 */
	public boolean checkUser(UserObject uo) throws RemoteException;

	/**
	 * Returns the user with the given name if the password is valid,
	 * or null otherwise.
	 */
	public UserObject validateUser(String name, String password) throws RemoteException;
	
	/**
	 * Returns the user whose student number is name and whose password
	 * matches, or null otherwise.
	 */
	public UserObject validateByNumber(String name, String password) throws RemoteException;

	/**
	 * Creates a user from the partially filled user object.
	 * 
	 * @return A full user object or null on failure.
	 */
	public UserObject createUser(UserObject partialUser) throws RemoteException;

	public UserObject changePassword(UserObject uo, String newPassword) throws RemoteException;

	public UserObject changeName(UserObject uo, String newName) throws RemoteException;
	
	public UserObject changeFullName(UserObject uo, String newFullName) throws RemoteException;
		
	public void deleteUser(UserObject uo) throws RemoteException;
	
	public UserObject getUserByName(UserObject caller, String userName) throws RemoteException;
	
	public UserObject getUserByNumber(UserObject caller, String studentNumber) throws RemoteException;
	
	/**
	 * Takes the given UserObject and requests that an up to date copy of the
	 * referenced user be returned.
	 */
	public UserObject getUpdatedSelf(UserObject uo) throws RemoteException;
}

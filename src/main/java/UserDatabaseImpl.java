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
 * Implementation of the UserDatabase interface.  The users are kept in a
 * file, which is written again after each change.  A new file starts with
 * the instructor root (password root, key 0).
 */
public class UserDatabaseImpl extends UnicastRemoteObject implements UserDatabase {
	public UserDatabaseImpl(String filename) throws RemoteException {
		this.filename = filename;
		if (new File(filename).exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
				users = (List) in.readObject();
				nextKey = in.readInt();
				in.close();
			} catch (IOException e) {
				throw new RemoteException("IOException reading the user file " + filename + ".", e);
			} catch (ClassNotFoundException e) {
				throw new RemoteException("The user file contained an unknown class.", e);
			}
		} else {
			users = new Vector();
			users.add(new InstructorUser("root", "0", "root", "Root", 0));
			nextKey = 1;
			save();
		}
	}

	public synchronized boolean checkNameExists(String name) throws RemoteException {
		return findByName(name) != null;
	}

	public synchronized boolean checkNumberExists(String studentNumber) throws RemoteException {
		return findByNumber(studentNumber) != null;
	}

	/**
	 * Compares with the stored user by the user's own equals, so a copy
	 * that is older than a password change is still valid.
	 */
	public synchronized boolean checkUser(UserObject uo) throws RemoteException {
		return getStored(uo) != null;
	}

	public synchronized UserObject validateUser(String name, String password) throws RemoteException {
		return checkPassword(findByName(name), password);
	}

	public synchronized UserObject validateByNumber(String name, String password) throws RemoteException {
		return checkPassword(findByNumber(name), password);
	}

	/**
	 * Stores a copy of the user with a key no other user, not even a deleted
	 * one, has had.  Returns null if the number is taken.
	 */
	public synchronized UserObject createUser(UserObject partialUser) throws RemoteException {
		if (findByNumber(partialUser.getNumber()) != null)
			return null;
		int key = nextKey++;
		UserObject user;
		if (partialUser instanceof InstructorUser)
			user = new InstructorUser((InstructorUser) partialUser, key);
		else
			user = new StudentUser((StudentUser) partialUser, key);
		users.add(user);
		save();
		return user;
	}

	public synchronized UserObject changePassword(UserObject uo, String newPassword) throws RemoteException {
		UserObject u = getStored(uo);
		if (u == null)
			return null;
		if (u instanceof InstructorUser)
			return replace(u, new InstructorUser((InstructorUser) u, u.getName(), newPassword, u.getFullName()));
		return replace(u, new StudentUser((StudentUser) u, u.getName(), newPassword, u.getFullName()));
	}

	/**
	 * Returns null if another user has the name, since logins find users by
	 * name.
	 */
	public synchronized UserObject changeName(UserObject uo, String newName) throws RemoteException {
		UserObject u = getStored(uo);
		UserObject other = findByName(newName);
		if (u == null || (other != null && other != u))
			return null;
		return changeNames(u, newName, u.getFullName());
	}

	public synchronized UserObject changeFullName(UserObject uo, String newFullName) throws RemoteException {
		UserObject u = getStored(uo);
		if (u == null)
			return null;
		return changeNames(u, u.getName(), newFullName);
	}

	public synchronized void deleteUser(UserObject uo) throws RemoteException {
		if (users.remove(uo))
			save();
	}

	public synchronized UserObject getUserByName(UserObject caller, String userName) throws RemoteException {
		if (!checkUser(caller))
			return null;
		return findByName(userName);
	}

	public synchronized UserObject getUserByNumber(UserObject caller, String studentNumber) throws RemoteException {
		if (!checkUser(caller))
			return null;
		return findByNumber(studentNumber);
	}

	/**
	 * Returns the stored user with the same key, or uo itself if that user
	 * has been deleted, since uo is then the latest copy there is.
	 */
	public synchronized UserObject getUpdatedSelf(UserObject uo) throws RemoteException {
		for (int i = 0; i < users.size(); i++) {
			UserObject u = (UserObject) users.get(i);
			if (u.getKey() == uo.getKey())
				return u;
		}
		return uo;
	}

	/**
	 * Returns the stored user equal to uo, or null if uo isn't valid.
	 */
	private UserObject getStored(UserObject uo) {
		int i = uo == null ? -1 : users.indexOf(uo);
		return i < 0 ? null : (UserObject) users.get(i);
	}

	private UserObject findByName(String name) {
		for (int i = 0; i < users.size(); i++)
			if (((UserObject) users.get(i)).getName().equals(name))
				return (UserObject) users.get(i);
		return null;
	}

	private UserObject findByNumber(String number) {
		for (int i = 0; i < users.size(); i++)
			if (((UserObject) users.get(i)).getNumber().equals(number))
				return (UserObject) users.get(i);
		return null;
	}

	private static UserObject checkPassword(UserObject u, String password) {
		if (u != null && u.checkPassword(password))
			return u;
		return null;
	}

	private UserObject changeNames(UserObject u, String name, String fullName) throws RemoteException {
		if (u instanceof InstructorUser)
			return replace(u, new InstructorUser((InstructorUser) u, name, fullName));
		return replace(u, new StudentUser((StudentUser) u, name, fullName));
	}

	/**
	 * Puts the new user in the place of the old one and saves the file.
	 */
	private UserObject replace(UserObject oldUser, UserObject newUser) throws RemoteException {
		users.set(users.indexOf(oldUser), newUser);
		save();
		return newUser;
	}

	private void save() throws RemoteException {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename));
			out.writeObject(users);
			out.writeInt(nextKey);
			out.close();
		} catch (IOException e) {
			throw new RemoteException("IOException writing the user file " + filename + ".", e);
		}
	}

	private String filename;
	private List users;
	// The key the next new user gets; it is never given twice.
	private int nextKey;
}

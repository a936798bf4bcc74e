import java.io.Serializable;

/**
 * A user of the system, a student or an instructor.  Users travel over RMI
 * and are kept in files, so they are serializable.
 */
public interface UserObject extends Serializable {
	/** Returns the login name, also used as a directory name. */
	public String getName();

	/** Returns the student number. */
	public String getNumber();

	public String getFullName();

	/** Returns true if the attempt is the password. */
	public boolean checkPassword(String attempt);

	/** Returns the key that tells this user from any other. */
	public int getKey();
}

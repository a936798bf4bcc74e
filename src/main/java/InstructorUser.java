/**
 * Holds an instructor account: login name, number, password, full name and a key that stays -1
 * unless a constructor assigns one. Equality needs the same name, number and key, and the hash
 * uses number and key, so equal users hash alike.
 */
public final class InstructorUser implements UserObject {
	public InstructorUser(String name, String number, String password,
		String fullName) {
		this.name = name;
		this.number = number;
		this.password = password;
		this.fullName = fullName;
	}
	
	
	public InstructorUser(String name, String number, String password,
		String fullName, int key) {
		this.name = name;
		this.number = number;
		this.password = password;
		this.fullName = fullName;
		this.key = key;
	}
	
	
	/**
	 * Copies every field from the given user but takes the new key.
	 */
	public InstructorUser(InstructorUser user, int key) {
		this.name = user.name;
		this.number = user.number;
		this.password = user.password;
		this.fullName = user.fullName;
		this.key = key;
	}
	
	
	/**
	 * Keeps the original number and key and replaces name, password and full name.
	 */
	public InstructorUser(InstructorUser user, String name, String password,
		String fullName) {
		this.name = name;
		this.number = user.number;
		this.password = password;
		this.fullName = fullName;
		this.key = user.key;
	}
	
	
	/**
	 * Like the one above, but the password is kept as well.
	 */
	public InstructorUser(InstructorUser user, String name, String fullName) {
		this.name = name;
		this.number = user.number;
		this.password = user.password;
		this.fullName = fullName;
		this.key = user.key;
	}
	
	
	public String getFullName() {
		return fullName;
	}


	/**
	 * The argument must not be null, because equals is called on it.
	 */
	public boolean checkPassword(String password) {
		return password.equals(this.password);
	}


	public String getName() {
		return name;
	}
	
	
	public String getNumber() {
		return number;
	}
	
	
	public int getKey() {
		return key;
	}


	public String toString() {
		return name;
	}


	public boolean equals(Object o) {
		if (o instanceof InstructorUser) {
			InstructorUser user = ((InstructorUser) o);
			return getName().equals(user.getName()) && 
				getNumber().equals(user.getNumber()) &&
				getKey() == user.getKey();
		} else {
			return false;
		}
	}
	
	
	/**
	 * Example: a number whose String hash is 65 with key 3 gives 31 * 65 + 3 = 2018.
	 */
	public int hashCode() {
		return 31 * getNumber().hashCode() + getKey();
	}
	
	
	// The value that stored user and section files were written with, so they still load.
	private static final long serialVersionUID = 6963030270202732580L;
	private String fullName;
	private String name;
	private String password;
	private String number;
	private int key = -1;
}

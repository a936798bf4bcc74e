/**
 * The StudentUser class contains information about a specific student on the system.
 * The information stored here includes, the name, the number for the student (this
 * may be different from the users login id), password, and a key.
 */
public final class StudentUser implements UserObject {
    /**
     * Constructor sets up the StudentUser using the name, number, password,
     * and the fullName for this student.
     */
    public StudentUser(String name, String number, String password, String fullName) {
        this.name =  name;
        this.number = number;
        this.password = password;
        this.fullName = fullName;
    }
    /**
     * Constructor sets up the StudentUser using the name, number, password,
     * fullname, and key for this student.
     */
    public StudentUser(String name, String number, String password, String fullName, int key) {
        this.name =  name;
        this.number = number;
        this.password = password;
        this.fullName = fullName;
        this.key = key;
    }
    /**
     * construct a studentUser by copying another student user object and
     * a new key.
     */
    public StudentUser(StudentUser u, int key) {
        name =  u.name;
        number = u.number;
        password = u.password;
        fullName = u.fullName;
        this.key = key;
    }
    /**
     * construct a student user object by copying another student user object
     * and changing the name, password and full name.
     */ 
    public StudentUser(StudentUser u, String name, String password, String fullName) {
        this.name = name;
        number = u.number;
        this.password = password;
        this.fullName = fullName;
        key = u.key;
    }
    /**
     * Another copy constructor, that allows for a new name.
     */
    public StudentUser(StudentUser u, String name, String fullName) {
        this.name = name;
        number = u.number;
        password = u.password;
        this.fullName = fullName;
        key = u.key;
    }
    /**
     * copy constructor
     */
    public StudentUser(StudentUser u) {
        name = u.name;
        number = u.number;
        password = u.password;
        fullName = u.fullName;
        key = u.key;
    }
	/**
	 * returns the users full name in a string
	 */
	public String getFullName() { return fullName; }
    
    /**
     * checks to see if the attempt equals the password.
     */
    public boolean checkPassword(String attempt) { return attempt.equals(password); }
    /**
     * returns the name of this student object for login purpose, and name for directory
     * purpose.
     */
    public String getName() { return name; }
    /**
     * returns the ID number for this student.
     */ 
    public String getNumber() { return number; }
    /**
     * returns an int key for this user.
     */
    public int getKey() { return key; }
    /**
     * returns true if the object passed in, is the same student by comparing
     * the key's and the student numbers.
     */
    public boolean equals(Object o)
    {
        if (o instanceof StudentUser) {
        StudentUser u = (StudentUser)o;
          return getNumber().equals(u.getNumber()) && 
             getKey() == u.getKey(); }
        else return false;
    }
    /**
     * returns a hash of the number and key, which equals compares.
     */
    public int hashCode() { return 31 * getNumber().hashCode() + getKey(); }
    /**
     * returns the name, as lists of users show it.
     */
    public String toString() { return name; }
    //The value that stored user and section files were written with, so they
    //still load.
    private static final long serialVersionUID = 7853637661684857683L;
    private String name, number, password, fullName;
    //Compared together with the number in equals, so equality can be tested
    //without comparing passwords.
    private int key = -1;
}

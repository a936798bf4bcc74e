/*
 * A Swing window in which an instructor finds a user by name or number and then edits that user's
 * name, full name or password, deletes the user, or creates a new student or instructor, with each
 * action sent to the remote UserDatabase. The constructor builds the components only when the
 * editor is an InstructorUser; for any other user the frame stays empty. Searching and creating
 * both go through setCurrent, which records currentEdit and fills the edit fields. Each Change
 * button reads its field, does nothing on empty or unchanged input, sends the change for
 * currentEdit and then shows the user the database returns. A RemoteException from any call
 * becomes a message dialog plus a printed stack trace.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** This frame lets you edit the users.
    
    It only sets up its contents when the editor is an instructor. */
public class EditUserFrame extends JFrame {
    /**
     * The logged-in user, passed as the first argument to both database lookups in search.
     */
    private UserObject editor;
    /**
     * The user shown in the edit fields. While it is null, the change and delete actions return at
     * once.
     */
    private UserObject currentEdit;
    private UserDatabase database;

    private JTextField numberLookupField;
    private JTextField nameLookupField;
    private JLabel numberLabel;
    private JTextField nameField;
    private JTextField fullNameField;
    private JPasswordField passwordField;

    /** Construct a frame for editing the users in the database. */
    public EditUserFrame(UserObject editor, UserDatabase db) {
	super();
	// Returning here leaves the frame blank with all fields null, so no button exists that could
	// reach an action method with a null database.
	if (!(editor instanceof InstructorUser)) {
	    return;
	}
	this.editor = editor;
	database = db;

	setupGUI();
    }

    /** Helper function that does initial setup of the gui.
     */
    private void setupGUI() {
	// Closing the window hides and disposes it, exactly as the Done button does.
	this.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    EditUserFrame.this.hide();
		    EditUserFrame.this.dispose();
		}
	    });

	getContentPane().setLayout(new BorderLayout());
	// lookup stuff
	JPanel lookupPanel = new JPanel(new BorderLayout());
	// Labels and entries sit in parallel two-row grids, so row one pairs the name label with its
	// field and row two does the same for the number.
	JPanel lookupLabels = new JPanel(new GridLayout(2, 1));
	JPanel lookupEntries = new JPanel(new GridLayout(2, 1));
	lookupLabels.add(new JLabel("Search Name"));
	nameLookupField = new JTextField();
	lookupEntries.add(nameLookupField);
	lookupLabels.add(new JLabel("Search Number"));
	numberLookupField = new JTextField();
	lookupEntries.add(numberLookupField);

	JButton button = new JButton("Search");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.search();
		}
	    });
	
	lookupPanel.add("East", button);
	lookupPanel.add("West", lookupLabels);
	lookupPanel.add("Center", lookupEntries);

	getContentPane().add("North", lookupPanel);

	// edit stuff.
	final JPanel editPanel = new JPanel(new BorderLayout());
	// The three grids run in parallel rows for number, name, full name and password. Any row added
	// to one grid must be added to all three so they stay aligned.
	JPanel propertyLabels = new JPanel(new GridLayout(4, 1));
	JPanel propertyValues = new JPanel(new GridLayout(4, 1));
	JPanel propertyButtons = new JPanel(new GridLayout(4, 1));

	propertyLabels.add(new JLabel("Cur Number"));
	numberLabel = new JLabel("None");
	propertyValues.add(numberLabel);
	// The number row is display-only and has no Change button. This blank label fills its slot in
	// the button column so the three Change buttons line up with their fields.
	propertyButtons.add(new JLabel());

	propertyLabels.add(new JLabel("Name"));
	nameField = new JTextField();
	propertyValues.add(nameField);
	button = new JButton("Change");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.changeName();
		}
	    });
	propertyButtons.add(button);
	
	propertyLabels.add(new JLabel("Full Name"));
	fullNameField = new JTextField();
	propertyValues.add(fullNameField);
	button = new JButton("Change");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.changeFullName();
		}
	    });
	propertyButtons.add(button);

	propertyLabels.add(new JLabel("Password"));
	passwordField = new JPasswordField();
	propertyValues.add(passwordField);
	button = new JButton("Change");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.changePassword();
		}
	    });
	propertyButtons.add(button);

	editPanel.add("East", propertyButtons);
	editPanel.add("West", propertyLabels);
	editPanel.add("Center", propertyValues);

	getContentPane().add("Center", editPanel);

	// add/del stuff.
	JPanel addPanel = new JPanel(new GridLayout(4, 1));
	JButton deleteButton = new JButton("Delete Current User");
	deleteButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.deleteCurrent();
		}
	    });
	addPanel.add(deleteButton);
	button = new JButton("Create New Student");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.createStudent();
		}
	    });
	addPanel.add(button);
	button = new JButton("Create New Instructor");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.createInstructor();
		}
	    });
	addPanel.add(button);
	button = new JButton("Done");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    EditUserFrame.this.hide();
		    EditUserFrame.this.dispose();
		}
	    });
	addPanel.add(button);

	getContentPane().add("South", addPanel);

	// The size is fixed here rather than packed to the components' preferred sizes.
	setSize(400, 300);
    }

    /** Do a search for the name/number the user just typed in, reset fields.
     */
    private void search() {
	UserObject nameUser = null;
	UserObject numberUser = null;
	// An empty search field skips its lookup, leaving that result null. A RemoteException does the
	// same, so the other field's result is then used alone.
	if (nameLookupField.getText().length() > 0) {
	    try {
		nameUser = database.getUserByName(editor,
						      nameLookupField.getText());
	    } catch (RemoteException e) {
		JOptionPane.showMessageDialog(this,
					      "There was a RemoteException "
					      + "talking to the user "
					      + "database.");
		e.printStackTrace();
	    }
	}
	if (numberLookupField.getText().length() > 0) {
	    try {
		numberUser = database.getUserByNumber(editor,
						      numberLookupField.getText());
	    } catch (RemoteException e) {
		JOptionPane.showMessageDialog(this,
					      "There was a RemoteException "
					      + "talking to the user "
					      + "database.");
		e.printStackTrace();
	    }
	}
	// If the name lookup alone finds a user, or both find the same one, that user is shown, and
	// so is a user found by the number alone. If both find different users, a message says they
	// don't match. If neither finds one, the no-match message appears.
	if (nameUser != null && (numberUser == null ||
				 nameUser.equals(numberUser))) {
	    // For example, if the name finds user A and the number field is blank, numberUser stays
	    // null and A is shown.
	    setCurrent(nameUser);
	} else if (nameUser == null && numberUser != null) {
	    setCurrent(numberUser);
	} else if (nameUser != null) {
	    // For example, if the name finds user A and the number finds a different user B, only this
	    // message appears and the current user is left unchanged.
	    JOptionPane.showMessageDialog(this,
					  "The name and number "
					  + "don't match the same user.");
	} else {
	    JOptionPane.showMessageDialog(this,
					  "There was no matching user.");
	}
    }
    
    /** Set the current user we are editing. */
    private void setCurrent(UserObject user) {
	// Passing null clears every field back to "None" and empty text, which is how deleteCurrent
	// resets the form.
	currentEdit = user;
	if (user == null) {
	    numberLabel.setText("None");
	    nameField.setText("");
	    fullNameField.setText("");
	    passwordField.setText("");
	} else {
	    numberLabel.setText(user.getNumber());
	    nameField.setText(user.getName());
	    fullNameField.setText(user.getFullName());
	    // The password field is always cleared instead of showing a stored value, so typing into
	    // it means entering a new password.
	    passwordField.setText("");
	}
    }

    /** Change the user name for the current user. */
    private void changeName() {
	String newName = nameField.getText();
	// No current user, an empty name or one equal to the current name makes no server call.
	if (currentEdit == null || newName.length() < 1 ||
	    newName.equals(currentEdit.getName())) {
	    return;
	}
	try {
	    UserObject newUser = database.changeName(currentEdit, newName);
	    // If the database returns null, currentEdit keeps the old user and the field still shows
	    // the typed text.
	    if (newUser != null) {
		setCurrent(newUser);
	    }
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when" +
					  " telling the server to change the " +
					  "name.");
	    e.printStackTrace();
	}
    }
    
    /** Change the full name for the current user. */
    private void changeFullName() {
	String newFullName = fullNameField.getText();
	if (currentEdit == null || newFullName.length() < 1 ||
	    newFullName.equals(currentEdit.getFullName())) {
	    return;
	}
	try {
	    UserObject newUser = database.changeFullName(currentEdit,
							 newFullName);
	    if (newUser != null) {
		setCurrent(newUser);
	    }
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when" +
					  " telling the server to change the " +
					  "full name.");
	    e.printStackTrace();
	}
    }

    /** Change the password for the current user. */
    private void changePassword() {
	// getPassword returns a char array, which is turned into a String for the length check,
	// checkPassword and the database call.
	String newPW = new String(passwordField.getPassword());
	if (currentEdit == null || newPW.length() < 1 ||
	    currentEdit.checkPassword(newPW)) {
	    return;
	}
	try {
	    UserObject newUser = database.changePassword(currentEdit, newPW);
	    if (newUser != null) {
		// The returned user becomes current and setCurrent clears the password field again.
		setCurrent(newUser);
	    }
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when" +
					  " telling the server to change the " +
					  "name.");
	    e.printStackTrace();
	}
    }
    
    /** Delete the current user. */
    private void deleteCurrent() {
	if (currentEdit == null) {
	    return;
	}
	try {
	    database.deleteUser(currentEdit);
	    // The form is cleared only after deleteUser returns normally. If it throws, the user stays
	    // current and can be retried.
	    setCurrent(null);
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when trying to delete the user.");
	    e.printStackTrace();
	}
    }

    /** Create a new student user and make him the current edit. */
    private void createStudent() {
	String number = JOptionPane.showInputDialog(this,
						    "What is the number for the new user? (Blank to cancel.)");
	// showInputDialog returns null when the dialog is cancelled and an empty string when the user
	// enters nothing; either one aborts the creation.
	if (number == null || number.length() < 1) {
	    return;
	}
	// The typed number fills the second and third constructor arguments, and the first and fourth
	// are empty strings. The object the database returns then replaces this local one as
	// currentEdit.
	currentEdit = new StudentUser("", number, number, "");
	try {
	    currentEdit = database.createUser(currentEdit);
	    setCurrent(currentEdit);
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when trying to create the student.");
	    e.printStackTrace();
	}
    }

    /** Create a new instructor user and make him the current edit. */
    private void createInstructor() {
	String number = JOptionPane.showInputDialog(this,
						    "What is the number for the new user? (Blank to cancel.)");
	// The cancel and blank checks are the same as in createStudent.
	if (number == null || number.length() < 1) {
	    return;
	}
	// This matches createStudent except that the local object is an InstructorUser before it goes
	// to createUser.
	currentEdit = new InstructorUser("", number, number, "");
	try {
	    currentEdit = database.createUser(currentEdit);
	    setCurrent(currentEdit);
	} catch (RemoteException e) {
	    JOptionPane.showMessageDialog(this,
					  "There was a RemoteException when trying to create the student.");
	    e.printStackTrace();
	}
    }

}

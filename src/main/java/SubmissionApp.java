/*
 * Client side of the submission system, run either as a standalone program with the registry name
 * as its first argument or as an applet whose Login button reads the "Server" parameter. Both
 * routes go through startGoing, which on a fresh thread looks up the remote SubmitServer, builds a
 * SubmissionApp from its user and section databases, and then calls askForPassword before
 * startGUI. askForPassword leaves the logged-in user in uo, and startGUI opens the section
 * selection window only when uo is set.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SubmissionApp extends JApplet {
	public static void main(String args[]) {
		startGoing(args[0]);
	}

	/**
	 * Called when being run as an applet.
	 */
	public void init() {
		getContentPane().setLayout(new GridLayout(1, 1));
		JButton b = new JButton("Login");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Each click starts another startGoing thread, so each click begins a separate
				// lookup and login.
				SubmissionApp.startGoing(getParameter("Server"));
			}
		});
		getContentPane().add(b);
	}

	/**
	 * Performs the startup code for the application.
	 * 
	 * @param server
	 *            The name of the registry server.
	 */
	public static void startGoing(final String server) {
		// Lookup, login dialogs and window creation run on a new thread, so the button handler or
		// main returns at once.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The numbered prints mark on the console how far startup got before any
					// failure.
					System.out.println("1");
					SubmitServer ss = (SubmitServer) Naming.lookup(server);
					System.out.println("2");
					// The constructor turns a null database into a RemoteException, which the last
					// catch below reports.
					SubmissionApp sa = new SubmissionApp(ss);
					System.out.println("3");
					sa.askForPassword();
					System.out.println("4");
					sa.startGUI();
					System.out.println("5");
				} catch (NotBoundException e) {
					System.out.println("The name " + server + " is not currently bound.");
					e.printStackTrace();
				} catch (AccessException e) {
					System.out.println("The lookup operation was not permitted.");
					e.printStackTrace();
				} catch (MalformedURLException e) {
					System.out.println("The name " + server + " is not a valid URL for lookup.");
					e.printStackTrace();
				} catch (RemoteException e) {
					System.out.println("Couldn't connect to the specified registry.");
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Default constructor; only reports that it was called.
	 */
	public SubmissionApp() throws RemoteException {
		System.out.println("Default constructor called.");
	}

	/**
	 * Creates a new submission applet.
	 * 
	 * @param ss
	 *            the server to use.
	 */
	public SubmissionApp(SubmitServer ss) throws RemoteException {
		server = ss;
		try {
			userDatabase = ss.getUserDatabase();
			sectionDatabase = ss.getSectionDatabase();
		} catch (RemoteException e) {
			System.out.println("Exception getting databases.");
			e.printStackTrace();
			throw e;
		}
		// Null databases are reported as RemoteException, so callers deal with a single failure
		// type.
		if (userDatabase == null) {
			System.out.println("null user database returned.");
			throw new RemoteException("null user database returned.");
		}
		if (sectionDatabase == null) {
			System.out.println("null section database returned.");
			throw new RemoteException("null section database returned.");
		}
	}

	/**
	 * Prompts the user for a password.
	 */
	void askForPassword() {
		// Cleared first, so cancelling or a remote failure on the first try leaves uo null and
		// startGUI shows nothing.
		uo = null;
		while (uo == null) {
			LoginFrame loginFrame = new LoginFrame("Enter your username and password.", "Username", "Password");
			if (loginFrame.getButtonCode() == LoginFrame.CANCEL_CLICKED) {
				loginFrame.done();
				return;
			}
			try {
				// A known username goes to the password check, and a wrong password repeats the
				// loop. An unknown name offers to claim an account by student number.
				if (userDatabase.checkNameExists(loginFrame.getFieldText())) {
					uo = userDatabase.validateUser(loginFrame.getFieldText(), loginFrame.getPasswordText());
					if (uo == null) {
						JOptionPane.showMessageDialog(loginFrame, "Invalid Password.");
						loginFrame.done();
					}
				} else {
					int answer = JOptionPane.showConfirmDialog(loginFrame, "Username not found. Do you want to try to create this?",
							"Create User?", JOptionPane.YES_NO_OPTION);
					loginFrame.done();
					if (answer == JOptionPane.YES_OPTION) {
						LoginFrame numberFrame = new LoginFrame("Enter your student number and password.",
								"Student Number", "Password");
						uo = userDatabase.validateByNumber(numberFrame.getFieldText(), numberFrame.getPasswordText());
						if (uo == null) {
							JOptionPane.showMessageDialog(numberFrame,
									"You have not been added for any classes in the system.  Can not create user.");
						} else {
							// The account found by student number is renamed to the username typed
							// in the first frame, and the result becomes the logged-in user.
							uo = userDatabase.changeName(uo, loginFrame.getFieldText());
						}
						numberFrame.done();
					}
				}
			} catch (RemoteException e) {
				System.out.println("RemoteException while trying to do login.");
				e.printStackTrace();
				return;
			} finally {
				// The finally block closes the login frame on every path, including the returns,
				// even when the frame was already closed above.
				if (loginFrame != null)
					loginFrame.done();
			}
		}
	}

	/**
	 * Starts up the gui part of the submission application.
	 * 
	 * @return the frame shown, or null if no one logged in
	 */
	JFrame startGUI() {
		if (uo == null)
			return null;
		JFrame frame = new SectionSelectionFrame(uo, sectionDatabase);
		frame.show();
		return frame;
	}

	private SubmitServer server = null;
	private UserDatabase userDatabase = null;
	private SectionDatabase sectionDatabase = null;
	/**
	 * Logged-in user. It is null until askForPassword validates or creates an account.
	 */
	private UserObject uo;
}

/*
 * Server process for the submission system. It opens the user database first and then the section
 * database, which is given the user database, and binds itself in the local RMI registry so that
 * clients can fetch both databases through the SubmitServer methods. Command-line options choose
 * the database files, and the process keeps running until its stop dialog is dismissed.
 */
import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JOptionPane;

/**
 * Implementation of the main server.
 */
public class SubmitServerImpl extends UnicastRemoteObject implements SubmitServer {
	public static void main(String args[]) {
		try {
			SubmitServerImpl server = new SubmitServerImpl(args);
			System.out.println("About to bind.");
			// Bound under a fixed name on port 1099. rebind replaces any earlier binding of that
			// name.
			Naming.rebind("//localhost:1099/SubmitServer", server);
		} catch (AccessException e) {
			System.out.println("The rebind operation was not permitted.");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			System.out.println("The name " + args[0] + " is not a valid URL for lookup.");
			e.printStackTrace();
		} catch (RemoteException e) {
			System.out.println("Couldn't connect to the specified registry.");
			e.printStackTrace();
		}
		// The dialog blocks main until it is answered. Exiting afterwards ends the process and the
		// exported server.
		JOptionPane.showInputDialog("Click to stop the server.");
		System.exit(0);
	}

	/**
	 * Creates a new submission server with the options specified on the command
	 * line.
	 * 
	 * @param args
	 *            The command line arguments to parse.
	 */
	public SubmitServerImpl(String[] args) throws RemoteException {
		// This first pass creates only the user database. -userfile consumes the following
		// argument as its file name, and -help prints usage and exits.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-help")) {
				System.out.println("Usage: SubmitServerImpl [options]");
				System.out.println("  -help : Prints this screen.");
				System.out
						.println("  -userfile filename: Specify the name of the user file.  User.bin is default.");
				System.out.println("  -sectionfile filename : Specify the name of the section file.  Section.bin is default.");
				System.exit(0);
			} else if (args[i].equals("-userfile")) {
				udi = new UserDatabaseImpl(args[++i]);
			}
		}
		if (udi == null)
			udi = new UserDatabaseImpl("User.bin");
		// This second pass runs after udi is certain to exist, because SectionDatabaseImpl is
		// built with it.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-sectionfile")) {
				sdi = new SectionDatabaseImpl(args[++i], udi);
			}
		}
		if (sdi == null)
			sdi = new SectionDatabaseImpl("Section.bin", udi);
	}

	/* (non-Javadoc)
	 * @see SubmitServer#getUserDatabase()
	 */
	public UserDatabase getUserDatabase() throws RemoteException {
		return udi;
	}

	/* (non-Javadoc)
	 * @see SubmitServer#getSectionDatabase()
	 */
	public SectionDatabase getSectionDatabase() throws RemoteException {
		return sdi;
	}

	/**
	 * Created once in the constructor and returned to every client.
	 */
	private UserDatabaseImpl udi = null;
	private SectionDatabaseImpl sdi = null;
}

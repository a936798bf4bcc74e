import java.rmi.RemoteException;

import javax.swing.JFrame;

public class InstructorAccess {
    private JFrame frame;

    /**
     * Opens the server's files on this machine without the registry, takes
     * the same arguments as SubmitServerImpl, logs the user in as
     * SubmissionApp does and shows his sections in frame.
     */
    public static void main(String[] args) throws RemoteException {
	SubmissionApp app = new SubmissionApp(new SubmitServerImpl(args));
	app.askForPassword();
	new InstructorAccess().frame = app.startGUI();
    }
}

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The main server used for the program.  Manages authentication and section resolution.
 */
public interface SubmitServer extends Remote {
	public UserDatabase getUserDatabase() throws RemoteException;
	public SectionDatabase getSectionDatabase() throws RemoteException;
}

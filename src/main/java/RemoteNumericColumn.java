/*
 * Declares RMI calls that rename a numeric column and set one user's grade or note.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteNumericColumn extends Remote
{
	/**
	 * PassedNumericColumn.editColumn calls this first and renames locally only if it succeeds.
	 */
	public void setName(String name)
		throws RemoteException;

	public void setGrade(UserObject user, double grade)
		throws RemoteException;

	public void setNote(UserObject user, String note)
		throws RemoteException;
}

/*
 * Declares the RMI calls that change a formula column's formula and its name.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteFormulaColumn extends Remote
{
	public void setFormula(String formula)
		throws RemoteException;

	public void setName(String name)
		throws RemoteException;
}

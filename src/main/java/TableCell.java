/*
 * Interface for one serializable cell of a grade table: its note, numeric grade, owning passed
 * column, and whether it can be edited or holds numbers.
 */
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.JTable;

public interface TableCell extends Serializable {
	public abstract PassedTableColumn getPassedColumn();

	public abstract void edit(JTable parent);

	public abstract String getNote();

	public abstract double getGrade();

	public abstract void setNote(String s) throws RemoteException;

	public abstract void setGrade(double d) throws RemoteException;

	public abstract boolean isEditable();

	public abstract boolean isNumeric();
}

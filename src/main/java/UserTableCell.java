import java.rmi.RemoteException;

import javax.swing.JTable;

/**
 * The client's cell for one row of the Students column.  Its text is the
 * user's name, and editing it edits the note for that user.
 */
public class UserTableCell implements TableCell {
	public UserTableCell(PassedUserColumn column, UserCell cell) {
		this.column = column;
		this.cell = cell;
	}

	public UserObject getUser() {
		return cell.getUser();
	}

	public PassedTableColumn getPassedColumn() {
		return column;
	}

	public void edit(JTable parent) {
		new NoteAndGradeFrame(this, cell.getUser().getName(), false).show();
	}

	public String getNote() {
		return cell.getNote();
	}

	public double getGrade() {
		return 0;
	}

	/**
	 * The note goes to the server first, and is kept here once it is there.
	 */
	public void setNote(String s) throws RemoteException {
		column.getRemoteColumn().setNote(cell.getUser(), s);
		cell.setNote(s);
	}

	public void setGrade(double d) throws RemoteException {
	}

	/**
	 * Not edited in the table; editing goes through edit.
	 */
	public boolean isEditable() {
		return false;
	}

	public boolean isNumeric() {
		return false;
	}

	public String toString() {
		return cell.toString();
	}

	private PassedUserColumn column;
	private UserCell cell;
}

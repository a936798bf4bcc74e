/*
 * Client-side table cell for one student's entry in a code column. It caches the note, grade and
 * graded flag read from the remote code object at construction, and forwards submission, test,
 * code and compile queries to that object. The note and grade setters write through the column's
 * remote object first and update the cache only on success. Editing opens a CodeGradeFrame on the
 * cell. The table text is the grade once graded, and the submission count otherwise.
 */
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class CodeTableCell implements TableCell {

	public CodeTableCell(PassedCodeColumn column, CodeCell rcc) {
		this.column = column;
		this.rcc = rcc;
		note = rcc.getNote();
		graded = rcc.isGraded();
		grade = rcc.getGrade();
	}

	/**
	 * The table is kept so that setter failures can show a message over it. Before edit is called,
	 * failures are only printed.
	 */
	public void edit(JTable editTable) {
		this.editTable = editTable;
		new CodeGradeFrame(this).show();
	}

	public PassedTableColumn getPassedColumn() {
		return column;
	}

	public String getNote() {
		return note;
	}

	/**
	 * The local note changes only after the server accepts it. A RemoteException is reported,
	 * printed and rethrown.
	 */
	public void setNote(String note) throws RemoteException {
		UserObject user = column.getUserForCell(this);
		try {
			column.getRemoteColumn().setNote(user, note);
			this.note = note;
		}
		catch (RemoteException e) {
			if (editTable != null)
				JOptionPane.showMessageDialog(
					editTable,
					"Could not set note on server."
				);
			e.printStackTrace();
			throw e;
		}
	}

	public double getGrade() {
		return grade;
	}

	/**
	 * Any grade accepted by the server marks the cell graded, which makes isNumeric true and
	 * toString show the number. The section's table model is then told its data changed.
	 */
	public void setGrade(double grade) throws RemoteException {
		UserObject user = column.getUserForCell(this);
		try {
			column.getRemoteColumn().setGrade(user, grade);
			this.grade = grade;
			graded = true;
			column.getSectionData().fireTableDataChanged();
		}
		catch (RemoteException e) {
			if (editTable != null)
				JOptionPane.showMessageDialog(
					editTable,
					"Could not set grade on server."
				);
			e.printStackTrace();
			throw e;
		}
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isNumeric() {
		return graded;
	}

	public int getNumSubmissions() throws RemoteException {
		return rcc.getNumSubmissions();
	}

	public String[] getTestNames() throws RemoteException {
		return rcc.getTestNames();
	}

	public TransferFile getCode(int submission) throws RemoteException {
		return rcc.getCode(submission);
	}

	public String compileCode(int submission) throws RemoteException {
		return rcc.compileCode(submission);
	}

	/**
	 * Looked up through the column on each call rather than cached.
	 */
	public UserObject getUser() {
		return column.getUserForCell(this);
	}

	public String getRunCommand() {
		return column.getRunCommand();
	}

	/**
	 * A graded cell with grade 87.5 shows 87.5, and an ungraded cell with 3 submissions shows Not
	 * Graded (3 subs). The ungraded case makes a remote call each time, and shows ?? if that call
	 * fails.
	 */
	public String toString() {
		if (graded)
			return Double.toString(grade);
		try {
			return "Not Graded ("+Integer.toString(getNumSubmissions())+" subs)";
		}
		catch (RemoteException e) {
			return "Not Graded (?? subs)";
		}
	}
 
	public long getSubmissionTime(int submission) throws RemoteException {
		return rcc.getSubmissionTime(submission);
	}

	private boolean graded;
	private double grade;
	private PassedCodeColumn column;
	private RemoteCode rcc;
	private JTable editTable;
	private String note;
}

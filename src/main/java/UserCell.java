/*
 * A grade-table cell that wraps one UserObject and a note, starting with an empty note. Equality
 * compares only the wrapped users, which lets UserColumn find rows through new UserCell(user).
 */
import javax.swing.JFrame;

public class UserCell implements GradeData {
	public UserCell(UserObject uo) {
		this.uo = uo;
		note = "";
	}

	public UserObject getUser() {
		return uo;
	}

	public void setUser(UserObject uo) {
		this.uo = uo;
	}

	public JFrame getEditFrame() {
		return null;
	}

	public boolean isNumeric() {
		return false;
	}

	public double getGrade() {
		return 0;
	}

	public boolean equals(Object o1) {
		if (o1 instanceof UserCell)
			return uo.equals(((UserCell) o1).uo);
		return false;
	}

	public String toString() {
		return uo.getName();
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	private UserObject uo;
	private String note;
}

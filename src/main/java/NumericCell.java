/**
 * Holds one numeric grade with a note. The set flag tells a grade that was given, even 0.0, apart
 * from the default that means not graded, and toString shows "Not Graded" until set is true.
 */
public class NumericCell implements GradeData {
	public NumericCell() {
		value = 0.0;
		set = false;
	}
	
	
	public NumericCell(double value) {
		this.value = value;
		set = true;
	}
	
	
	public NumericCell(double value, String note) {
		this.value = value;
		set = true;
		this.note = note;
	}
	
	
	/**
	 * Returns the same flag as isSet.
	 */
	public boolean isNumeric() {
		return set;
	}


	public double getGrade() {
		return value;
	}


	public void setGrade(double value) {
		this.value = value;
		set = true;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}
	
	
	public boolean isSet() {
		return set;
	}


	/**
	 * Example: a grade of 90 prints as "90.0".
	 */
	public String toString() {
		if (set) {
			return Double.toString(value);
		} else {
			return "Not Graded";
		}
	}


	private double value = 0.0;
	private boolean set = false;
	private String note = "";
}

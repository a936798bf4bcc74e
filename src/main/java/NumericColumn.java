/*
 * Holds one numeric column of a class section as a remote object, with one NumericCell per student
 * row. A column is either built blank at a given size or read back by deserializing a List from a
 * file named after the column in the section's directory. writeData serializes the list under the
 * current name. Clients work on a PassedNumericColumn made by makePassedTableColumn and send edits
 * back through setGrade and setNote, which ask the section for the user's row.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Vector;

public class NumericColumn extends UnicastRemoteObject implements SectionColumn, RemoteNumericColumn {

    /**
     * Factory that keeps a column name and builds a blank NumericColumn of the requested size for
     * a section.
     */
    public static class NumericColumnConstructor implements ColumnConstructor {
	String name;
	
	public NumericColumnConstructor(String n) {
	    name = n;
	}

	public SectionColumn constructSectionColumn (ClassSectionImpl section, int size) {
	    try {
		return new NumericColumn(section, name, size);
	    } catch (RemoteException e) {
		// On failure the error is printed and null is returned, so callers get no column instead
		// of an exception.
		System.err.println("Somehow got RemoteException making a NumericColumn.");
		e.printStackTrace();
		return null;
	    }
	}
    }

    public NumericColumn(ClassSectionImpl section, String name, int size) throws RemoteException {
	this.section = section;
	this.name = name;
	values = new Vector();
	for(int i = 0; i < size; i++) {
	    values.add(new NumericCell());
	}
    }

    public NumericColumn (ClassSectionImpl section, String name) throws RemoteException {
	this.section = section;
	this.name = name;
	try {
	    // Reads the file stored under this column's name in the section's directory, the same path
	    // writeData produces, and wraps I/O failures in RemoteException.
	    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(section.getDirectory(), name)));
	    try {
		values = (List) ois.readObject();
	    } finally {
		ois.close();
	    }
	} catch (IOException e) {
	    throw new RemoteException("Remote excpetion occured reading NumericColumn " + name + " from file.", e);
	} catch (ClassNotFoundException e) {
	    throw new RemoteException("The file that should have been a List contained an unknown class.", e);
	}
    }

    public String getName() {
	return name;
    }

    /**
     * The new name becomes the file name on the next writeData.
     */
    public void setName(String newName) throws RemoteException {
	name = newName;
    }
    
    public int getNumRows() {
	return values.size();
    }

    public GradeData getCell(int row) {
	return (GradeData)(values.get(row));
    }

    public PassedTableColumn makePassedTableColumn() {
	return new PassedNumericColumn(this);
    }

    /**
     * Accepts a Double, a NumericCell (stored as given) or any object whose toString parses as a
     * double; if parsing fails it returns false and leaves the column unchanged.
     */
    public boolean setCell(Object value, int row) {
	NumericCell n = null;
	if (value instanceof Double) {
	    n = new NumericCell(((Double)value).doubleValue());
	}
	else if (value instanceof NumericCell) {
	    n = (NumericCell)value;
	}
	else {
	    try {
		double d = Double.parseDouble(value.toString());
		n = new NumericCell(d);
	    }
	    catch (NumberFormatException e) {
		System.out.println("Tried to set NumericCell to bad value. " + value.toString());
		e.printStackTrace();
		return false;
	    }
	}

	// A row at or past the end is appended instead of placed at that index, so setting row 10 of a
	// 3-row column creates row 3.
	if (row >= values.size()) {
	    values.add(n);
	}
	else {
	    values.set(row, n);
	}
	return true;
    }

    /**
     * mapping[i] names the old row that becomes new row i, and a negative entry inserts a blank
     * cell; mapping {2, -1, 0} gives old row 2, a blank, then old row 0, and drops old row 1.
     */
    public void reorderRows(int[] mapping) {
	List newlist = new Vector();
	for (int i = 0; i < mapping.length; i++) {
	    if (mapping[i] >= 0) {
		newlist.add(values.get(mapping[i]));
	    }
	    else {
		newlist.add(new NumericCell());
	    }
	}
	values = newlist;
    }

    public void setGrade(UserObject user, double grade) throws RemoteException {
	// The row comes from the section, a row outside the list raises RemoteException, and the
	// existing cell is changed in place.
	int row = section.getRowForUser(user);
	if (row < 0 || row >= values.size()) {
	    throw new RemoteException("User was not found in the allowed rows.");
	}
	((NumericCell)values.get(row)).setGrade(grade);
    }

    public void setNote(UserObject user, String note) throws RemoteException {
	int row = section.getRowForUser(user);
	if (row < 0 || row >= values.size()) {
	    throw new RemoteException("User was not found in the allowed rows.");
	}
	((NumericCell)values.get(row)).setNote(note);
    }

    public void writeData(File directory) throws RemoteException {
	try {
	    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(directory, name)));
	    try {
		oos.writeObject(values);
	    } finally {
		oos.close();
	    }
	} catch (IOException e) {
	    throw new RemoteException("This occured while trying to write Numeric Column " + name + " to file.", e);
	}
    }
    
    private List values;
    private String name;
    private ClassSectionImpl section;
}

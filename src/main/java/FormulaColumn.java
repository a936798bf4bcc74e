import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/** This is the class to remember formula (and other non-overwritable) columns.
 */
public class FormulaColumn extends UnicastRemoteObject
    implements SectionColumn, RemoteFormulaColumn {
    
    private String name;
    /**
     * The section is not serialized; only name and formula are saved in that case.
     */
    private transient ClassSectionImpl section;
    private String formula;

    /** This class is only for construction. 
     */
    public static class FormulaColumnConstructor implements ColumnConstructor {
	String name;
	/** Construct a constructor.
	    @param name This is the column name we are constructing. */
	public FormulaColumnConstructor(String name) {
	    this.name = name;
	}

	/** Has the ColumnConstructor construct and return the appropriate Column.
	    @param section This is the section we will belong to.
	    @param rows Unused. */
	public SectionColumn constructSectionColumn(ClassSectionImpl section,
						    int rows) {
	    try {
		// New columns start with an empty formula, and the row count is ignored.
		return new FormulaColumn(section, name, "");
	    } catch (RemoteException e) {
		System.err.println("Somehow got RemoteException making a NumericColumn.");
		e.printStackTrace();
		// If construction fails, this returns null, so callers must allow for a null column.
		return null;
	    }
	}
    }

    /** Construct a new FormulaColumn with the given formula.
     * @param section This is the section we will belong to.
     * @param name This is the name of the column we are in.
     * @param formula This is the formula we will start out with.
     * @see FormulaColumn.FormulaColumnConstructor
     */
    public FormulaColumn(ClassSectionImpl section, String name,
			 String formula) throws RemoteException {
	this.name = name;
	this.formula = formula;
	this.section = section;
    }
		
    /** Instantiate a FormulaColumn from the file saved in the section's directory.
     * @param section This is the section we will belong to.
     * @param name This is the name of the column we are in.
     */
    public FormulaColumn(ClassSectionImpl section,
			 String name) throws RemoteException {
	this.name = name;
	this.section = section;
	
	try {
	    // The name is checked before it becomes a path under the section directory.
	    checkFileName(this.name);
	    FileInputStream fis =
		new FileInputStream(new File(section.getDirectory(), this.name));
	    // Only the first line of the file is the formula, which matches the single line that
	    // writeData writes.
	    try {
		formula = TextIO.readLine(fis);
	    } finally {
		fis.close();
	    }
	} catch (FileNotFoundException e) {
	    // File errors are wrapped in RemoteException with the cause attached, so remote callers
	    // see them.
	    throw new RemoteException("FileNotFoundException trying to read "+
				      "forumula description for "+
				      name+".", e);
	} catch (IOException e) {
	    throw new RemoteException("IOException trying to read "+
				      "forumula description for "+
				      name+".", e);
	}
    }

    /** Formula columns hold no cells; always returns null.
     */
    public GradeData getCell(int row) {
	return null;
    }

    /** Return a simple table column.
     */
    public PassedTableColumn makePassedTableColumn() {
	return new PassedFormulaColumn(this);
    }

    /** Formula cells can't be set; always returns false.
     */
    public boolean setCell(Object whatever, int row) {
	return false;
    }

    /** Write this column to disk.
     */
    public void writeData(File location) throws IOException {
	checkFileName(name);
	FileOutputStream fos =
	    new FileOutputStream(new File(location, name));
	try {
	    TextIO.writeLine(formula, fos);
	} finally {
	    fos.close();
	}
    }

    /** Make sure the column name names a single file directly inside a directory.
     */
    private static void checkFileName(String name) throws IOException {
	// Rejects a null or empty name, any name with a path part (for "a/b", getName gives "b"), and
	// "." or "..", which name a directory rather than a file.
	if (name == null || name.length() < 1
	    || !new File(name).getName().equals(name)
	    || name.equals(".") || name.equals("..")) {
	    throw new IOException("Invalid column name for a file: " + name);
	}
    }

    /** Formula columns have no per-row data, so there is nothing to reorder.
     */
    public void reorderRows(int[] newOrdering) {
    }

    /** Get the name of the column.
     */
    public String getName() {
	return name;
    }

    /** Get the number of rows we currently have in our table.
     */
    public int getNumRows() {
	// The row count comes from the section's user data, since this column stores no rows.
	return section.getUserData().getNumRows();
    }

    /** Get the formula for this column. */
    public String getFormula() {
	return formula;
    }

    /** Set the formula for this column. */
    public void setFormula(String formula) throws RemoteException {
	// The change is in memory only until the next writeData.
	this.formula = formula;
    }

    /** Set the name for this column. */
    public void setName(String name) throws RemoteException {
	// The new name becomes the file name on the next writeData; no existing file is touched here.
	this.name = name;
    }
}

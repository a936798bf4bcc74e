import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Represents a column in the server.  NumericColumns save their own data,
 * CodeColumns save student's code if allowed to and save their test results,
 * the FormulaColumn saves its formula from which it calculates all of its
 * cells.
 */
public interface SectionColumn extends Serializable
{
	/** Returns the header for the column. */
	public String getName();

	/**
	 * Returns the <row>'th cell for the column.  Returns null if the row is out 
	 * of bounds of the column.
	 */
	public GradeData getCell(int row);

	/**
	 * Returns an object that will be passed to the client representing a JTable
	 * column with information that needs to be persistent across sections.
	 */
	public PassedTableColumn makePassedTableColumn();

	/**
	 * Returns the number of cells in this column.
	 */
	public int getNumRows();

	/**
	 * Sets the given grade data object.  Returns true if successful.
	 */
	public boolean setCell(Object value, int row);

	/**
	 * Writes the data for this column to the given file in a tab separated
	 * format.
	 */
	public void writeData(File f)
		throws IOException;


	/**
	 * Reorders the rows in this column so that they match the specified map.  The
	 * data in row i goes to row map[i] and the data from map[i] goes into row i.
	 */
	public void reorderRows(int[] map);
}

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Implements PassedTableColumn.  This represents a column in a section table.
 */
public class PassedNumericColumn implements PassedTableColumn
{
	private String name;
	private List cells;
	private SectionData section;
	private RemoteNumericColumn rnc;

	public PassedNumericColumn(NumericColumn rnc)
	{
		this.name = rnc.getName();
		this.rnc = rnc;
		this.cells = new Vector();
		for (int i = 0; i < rnc.getNumRows(); i++)
			cells.add(new NumericTableCell(this, (NumericCell)rnc.getCell(i)));
	}

	/**
	 * initializes the reference from this column to its enclosing SectionData.
	 */
	public void setSectionData(SectionData section)
	{ this.section = section; }

	/**
	 * returns the cell.  If row is too big but just once, returns mean since
	 * that is the first row past the end.  Same for more than one past the end
	 * returning median and twice past the end to std.
	 */
	public TableCell getCell(int row)
	{
		if ((row >= 0) && (row < cells.size()))
			return (TableCell)cells.get(row);
		else if (row == cells.size())
			return new NumericTableCell(this, false, mean());
		else if (row == cells.size() + 1)
			return new NumericTableCell(this, false, median());
		else if (row == cells.size() + 2)
			return new NumericTableCell(this, false, std());

		throw new IllegalArgumentException("Invalid row number passed to getCell. " + row + " size=" + cells.size());
	}

	/** Returns the class corresponding to the datatype for cells in this column. */
	public Class getCellClass()
	{ return NumericTableCell.class; }

	/** Returns the name of column. */
	public String getName()
	{ return this.name; }

	/** Returns the number of rows in this column. */
	public int getNumRows()
	{ return cells.size() + 3; }

	/** Sets the cell at row equal to value. */
	public boolean setCell(Object value, int row)
	{
		// we have to cast value to a cell if it isn't already.
		NumericTableCell cell = null;
		if (value instanceof NumericTableCell)
			cell = (NumericTableCell)value;
		else if (value instanceof NumericCell)
			cell = new NumericTableCell(this, (NumericCell)value);

		if (cell == null)
			throw new IllegalArgumentException("Invalid typed passed to NumericTableColumn.setCell. " + value.toString());

		if (row >= 0 && row < cells.size())
			this.cells.set(row, cell);
		else if (row < cells.size())
			throw new IllegalArgumentException("Invalid row number passed to getCell. " + row + " size=" + cells.size());
		else
			this.cells.add(cell);

		return true;
	}

	/**
	 * Does whatever is appropriate for editing this column.  In this case,
	 * changes the name.  For instance, this method may open a dialog allowing
	 * the user to select elsewhere.
	 */
	public void editColumn(JTable parent)
	{
		int row = parent.getSelectedRow(), col = parent.getSelectedColumn();
		String name = JOptionPane.showInputDialog(parent, "Enter the new name for this column.");

		if (name != null && name.length() > 0)
		try
		{ rnc.setName(name); this.name = name; section.fireTableStructureChanged();
			parent.setColumnSelectionInterval(col, col);
			parent.setRowSelectionInterval(row, row); }
		catch (RemoteException e)
		{ JOptionPane.showMessageDialog(parent, "Could not set name on server."); e.printStackTrace(); }
	}

	/**
	 * Does whatever is appropriate for editing this cell of the column.  For
	 * instance, opening a new frame allowing the editing of a formula or 
	 * changing the degree of precision.
	 */
	public void editCell(JTable parent, int row)
	{ ((NumericTableCell)cells.get(row)).edit(parent); }

	/** Returns true if it makes sense to get a string out of any arbitrary cell. */
	public boolean isStringEditable()
	{ return true; }

	/** Returns the enclosing SectionData object. */
	public SectionData getSectionData()
	{ return this.section; }

	public UserObject getUserForCell(TableCell cell)
	{ 
		int index = cells.indexOf(cell);
		return section.getStudent(index);
	}

	public RemoteNumericColumn getRemoteColumn()
	{ return this.rnc; }

	private double mean()
	{ return mean(grades(cells)); }

	private double median()
	{ return median(grades(cells)); }

	private double std()
	{ return std(grades(cells)); }

	/** Returns the sorted grades of the graded cells in the list. */
	static double[] grades(List cells)
	{
		int count = 0;
		for (int i = 0; i < cells.size(); i++)
			if (((TableCell)cells.get(i)).isNumeric())
				count++;
		double[] grades = new double[count];
		count = 0;
		for (int i = 0; i < cells.size(); i++)
			if (((TableCell)cells.get(i)).isNumeric())
				grades[count++] = ((TableCell)cells.get(i)).getGrade();
		Arrays.sort(grades);
		return grades;
	}

	/** Returns the mean of the grades, or 0 with no grades. */
	static double mean(double[] grades)
	{
		if (grades.length == 0)
			return 0.0;
		double sum = 0;
		for (int i = 0; i < grades.length; i++)
			sum += grades[i];
		return sum / grades.length;
	}

	/** Takes the median as the formula function median does: the upper middle of an even count. */
	static double median(double[] grades)
	{
		if (grades.length == 0)
			return 0.0;
		return grades[grades.length / 2];
	}

	/** Returns the square root of the mean squared deviation from the mean. */
	static double std(double[] grades)
	{
		if (grades.length == 0)
			return 0.0;
		double mean = mean(grades), sum = 0;
		for (int i = 0; i < grades.length; i++)
			sum += (grades[i] - mean) * (grades[i] - mean);
		return Math.sqrt(sum / grades.length);
	}
}

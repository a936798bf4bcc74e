import java.io.Serializable;

import javax.swing.JTable;

/**
 * This allows the capturing of data to automatically be created columns that
 * have non string cells in them - like grade columns or the user column.
 */
public interface PassedTableColumn extends Serializable
{
	public String getName();

	public Class getCellClass();

	public int getNumRows();
	public TableCell getCell(int row);
	public boolean setCell(Object value, int row);

	public void editColumn(JTable parent);
	public void editCell(JTable parent, int row);

	public SectionData getSectionData();
	public void setSectionData(SectionData data);
}

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * This is the client side representation of a UserColumn.  The method
 * getName, setCell, and getCell have different meaning here.  getName
 * identifies the type of column.  When editing a user cell, be sure to use
 * UserCell or UserObject, otherwise, setCell rejects the value.
 *
 */
public class PassedUserColumn implements PassedTableColumn
{
	private List students;
	private List owners;
	private List editors;
	private RemoteUserColumn ruc;
	private SectionData section;

	public PassedUserColumn(UserColumn ruc)
	{
		this.ruc = ruc;
		try
		{
			this.students = new Vector();
			List origStud = ruc.getStudents();
			for (int i = 0; i < origStud.size(); i++)
				this.students.add(new UserTableCell(this, (UserCell)origStud.get(i)));
			this.owners = ruc.getOwners();
			this.editors = ruc.getEditors();
		}
		catch (RemoteException e)
		{ System.err.println("Somehow got a remote exception making a PassedUserColumn."); e.printStackTrace(); }
	}

	public void setSectionData(SectionData section)
	{ this.section = section; }

	/** Return the title of the column. */
	public String getName()
	{ return "Students"; }

	/** Returns the class corresponding to the datatype for cells in this column. */
	public Class getCellClass()
	{ return UserTableCell.class; }

	/** Returns the number of rows in this column. */
	public int getNumRows()
	{ return students.size(); }

	/** Returns the value of the cell at row. */
	public TableCell getCell(int row)
	{
		if (row >= 0 && row < students.size())
			return (TableCell)students.get(row);
		else
			return BlankPassedCell.getCell();
	}

	/** Sets the cell at row equal to value. */
	public boolean setCell(Object value, int row)
	{
		if (value instanceof UserObject)
		{
			if (row >= students.size())
				students.add(new UserTableCell(this, new UserCell((UserObject)value)));
			else
				students.set(row, new UserTableCell(this, new UserCell((UserObject)value)));
		}
		else if (value instanceof UserCell)
		{
			if (row >= students.size())
				students.add(new UserTableCell(this, (UserCell)value));
			else
				students.set(row, new UserTableCell(this, (UserCell)value));
		}
		else
			throw new IllegalArgumentException("Bad type given to UserColumn.setCell.");

		return true;
	}

	public int getRow(UserObject user)
	{ return students.indexOf(new UserCell(user)); }

	/**
	 * Does whatever is appropriate for editing this column.  In this case,
	 * editing is not supported and a message says so.
	 */
	public void editColumn(JTable parent)
	{ JOptionPane.showMessageDialog(parent, "Editing not supported for this column."); }

	/**
	 * Does whatever is appropriate for editing this cell of the column.  For
	 * instance, opening a new frame allowing the editing of a formula or 
	 * changing the degree of precision.
	 */
	public void editCell(JTable parent, int row)
	{
		if (row >= 0 && row < students.size())
			((UserTableCell)students.get(row)).edit(parent);
		else
			JOptionPane.showMessageDialog(parent, "Editing not directly supported for this cell.");
	}

	public RemoteUserColumn getRemoteColumn()
	{ return this.ruc; }

	public SectionData getSectionData()
	{ return this.section; }

	public List getOwners()
	{ return this.owners; }

	public List getEditors()
	{ return this.editors; }

	public void setUsers(List students, List editors, List owners)
		throws RemoteException
	{
		ruc.setStudents(students);
		ruc.setEditors(editors);
		ruc.setOwners(owners);
		// The students come back from the column as cells, with the notes it kept.
		this.students = new Vector();
		List origStud = ruc.getStudents();
		for (int i = 0; i < origStud.size(); i++)
			this.students.add(new UserTableCell(this, (UserCell)origStud.get(i)));
		this.editors = editors;
		this.owners = owners;
	}

	public void updateUserData()
	{
		try
		{
			ruc.updateUserData();
			this.students = new Vector();
			List origStud = ruc.getStudents();
			for (int i = 0; i < origStud.size(); i++)
				this.students.add(new UserTableCell(this, (UserCell)origStud.get(i)));

			section.fireTableDataChanged();
		}
		catch (RemoteException e)
		{ e.printStackTrace(); }
	}
}

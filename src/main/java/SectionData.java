/*
 * Abstract table model behind the client's view of a section. SectionFrame builds a JTable on it,
 * passes the table back through setTable, and uses it for the menu bar, unsaved-change checks and
 * row labels.
 */
import java.io.Serializable;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public abstract class SectionData extends AbstractTableModel implements Serializable
{
		public abstract void save();
		public abstract String getName();
		public abstract boolean isAltered();
		public abstract void setTable(JTable table);
		public abstract JMenuBar getMenuBar(JMenuItem closeMenuItem);
		public abstract ClassSection getClassSection();
		public abstract String getStudentName(int row);
		/**
		 * PassedNumericColumn.getUserForCell passes a cell's index in its own list as the row.
		 */
		public abstract UserObject getStudent(int row);

		public abstract void editCell();
		public abstract void editColumn();

		public abstract int getNumUsers();
}

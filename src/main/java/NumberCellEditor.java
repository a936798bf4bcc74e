/*
 * Edits a TableCell's grade as plain text in a JTable. On start it shows the cell's text only when
 * that text parses as a number. On stop it writes the parsed value straight into the cell, which
 * may go to the server. It keeps the editor open when the text is not a number or the server
 * cannot be reached.
 */
import java.awt.Component;
import java.rmi.RemoteException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class NumberCellEditor extends DefaultCellEditor implements TableCellEditor {
	public NumberCellEditor() {
		super(new JTextField());

		this.textField = (JTextField) getComponent();
	}


	/**
	 * Returns the edited TableCell itself rather than the typed text; the grade has already been
	 * stored by stopCellEditing.
	 */
	public Object getCellEditorValue() {
		return editData;
	}


	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int colIndex) {
		// Returns null for any value that is not a TableCell.
		if (!(value instanceof TableCell)) {
			return null;
		}

		editData = (TableCell) value;

		try {
			Double.parseDouble(value.toString());
		} catch (NumberFormatException e) {
			// Example: "Not Graded" fails to parse, so the field opens empty instead of showing
			// that text.
			value = "";
		}

		Component tableCellEditorComponent = super
				.getTableCellEditorComponent(table, value, isSelected,
						rowIndex, colIndex);

		if (tableCellEditorComponent instanceof JTextField) {
			((JTextField) tableCellEditorComponent).selectAll();
		}

		return tableCellEditorComponent;
	}


	/**
	 * Typing "87.5" stores a grade of 87.5 and ends editing. Typing "abc" returns false, which
	 * keeps the editor open.
	 */
	public boolean stopCellEditing() {
		try {
			editData.setGrade(Double.parseDouble(textField.getText()));
		} catch (NumberFormatException e1) {
			return false;
		} catch (RemoteException e) {
			System.err.println("Couldn't reach server to set the grade.");
			e.printStackTrace();
			return false;
		}

		super.stopCellEditing();
		return true;
	}


	private TableCell editData;
	private JTextField textField;
}

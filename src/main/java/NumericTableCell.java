import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Client-side view of one numeric cell. Its local grade, note and set flag change only after the
 * server accepts a change.
 */
public class NumericTableCell implements TableCell {
    
    /**
     * Copies the server cell's values, so later changes on the server do not show up here.
     */
    public NumericTableCell(PassedNumericColumn col, NumericCell cell) {
        column = col;
        editable = true;
        note = cell.getNote();
        value = cell.getGrade();
        set = cell.isSet();
    }
    
    /**
     * For computed values such as formula results or summary rows. It is marked set so that
     * toString and isNumeric treat it as a number.
     */
    public NumericTableCell(PassedNumericColumn col, boolean editable, double d) {
        this.column = col;
        this.editable = editable;
        this.note = "";
        this.value = d;
        set = true;
    }
    
    // creates dialog box for editing values
    public void edit(JTable table) {
        if (!editable)
            return;
        // Kept so that later server errors can be shown over this table. Before any edit they are
        // only printed.
        editTable = table;
        // The student name comes from the table's selected row, so this expects the selected row
        // to be this cell's row.
        NoteAndGradeFrame naf = new NoteAndGradeFrame(this, column.getSectionData().getStudentName(table.getSelectedRow()));
        naf.show();
    }
    
    public PassedTableColumn getPassedColumn() {
        return column;
    }
    
    public String getNote() {
        return note;
    }
    
    // will set note
    public void setNote(String note) throws RemoteException {
        // The server is updated first, and the local note changes only if that call succeeds. A
        // RemoteException is reported here and passed on, so the edit is not taken as saved.
        UserObject user = column.getUserForCell(this);
        try {
            this.column.getRemoteColumn().setNote(user, note);
            this.note = note;
        } catch (RemoteException e) {
            if (editTable != null)
                JOptionPane.showMessageDialog(editTable, "Could not set note on server.");
            e.printStackTrace();
            throw e;
        }
    }
    
    public double getGrade() {
        return value;
    }
    
    // will set value
    public void setGrade(double grade) throws RemoteException {
        // Same order as setNote. The table refresh lets dependent columns, such as formulas,
        // recompute.
        UserObject user = column.getUserForCell(this);
        try {
            column.getRemoteColumn().setGrade(user, grade);
            this.value = grade;
            column.getSectionData().fireTableDataChanged();
            set = true;
        } catch (RemoteException e) {
            if (editTable != null)
                JOptionPane.showMessageDialog(editTable, "Could not set grade on server.");
            e.printStackTrace();
            throw e;
        }
   }
    
    public boolean isEditable() {
        return editable;
    }
    /**
     * Unset grades report false, so formula functions skip them.
     */
    public boolean isNumeric() {
        return set;
    }
    
    public String toString() {
        if (set)
        return Double.toString(value);
        else
            return "Grade Not Set";
    }
    
    private boolean editable; // boolean telling whether cell can be edited or not
    private boolean set; // checks to see if the grade has been set
    private String note; // note contained in cell
    private double value; // value contained in cell
    private PassedNumericColumn column; // the column that the cell is a part of

    private JTable editTable = null;
}

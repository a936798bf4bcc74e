/*
 * Shows a code column in the client's table. The constructor wraps each cell of a CodeColumn in a
 * CodeTableCell and copies the column's name and its run and compile commands. After the student
 * rows, three computed rows report the mean, median and standard deviation of the cells' grades.
 * Column edits go to the remote column first and then to the local copies. setSectionData must be
 * called before editColumn or getUserForCell, because both use the section.
 */
import java.awt.Component;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

// not fully implemented yet
public class PassedCodeColumn implements PassedTableColumn {
    
    public PassedCodeColumn(CodeColumn col) {
        rcc = col;
        name = col.getName();
        cells = new Vector();
        for (int i = 0; i < col.getNumRows(); i++) {
            CodeCell cell = (CodeCell)col.getCell(i);
            cells.add(new CodeTableCell(this, cell));
        }
        // If fetching the commands fails, the error is only logged and both command fields stay
        // null.
        try {
            this.runCommand = col.getRunCommand();
            this.compileCommand = col.getCompileCommand();
        } catch (RemoteException e) {
            System.err.println("Unexplained RemoteException getting commands in constructor.");
            e.printStackTrace();
        }
        
    }
    
    /**
     * With n student cells, row n is the mean, n+1 the median and n+2 the standard deviation; for
     * 20 students these are rows 20, 21 and 22, recomputed on every call as non-editable cells.
     */
    public TableCell getCell(int row) {
	if(row >= 0 && row < cells.size()) {
	    return (TableCell)cells.get(row);
	}
	else if (row == cells.size()) {
	    return new NumericTableCell(null, false, mean());
	}
	else if (row == cells.size() + 1) {
	    return new NumericTableCell(null, false, median());
	}
	else if (row == cells.size() + 2) {
	    return new NumericTableCell(null, false, std());
	}
	else {
	    throw new IllegalArgumentException("Invalid row number passed to getCell. " + row + " size=" + cells.size());
	}
    }
    
    /**
     * A CodeTableCell is stored as given and a CodeCell is wrapped; any other type throws, a row
     * at or past the end is appended, and a negative row throws.
     */
    public boolean setCell(Object value, int row) {
	CodeTableCell cell = null;
	if (value instanceof CodeTableCell) {
	    cell = (CodeTableCell)value;
	} 
	else if (value instanceof CodeCell) {
	    cell = new CodeTableCell(this, (CodeCell)value);
	}

	if (cell == null) {
	    throw new IllegalArgumentException("Invalid typed passed to NumericTableColumn.setCell. " + value.toString());
	}

	if (row < 0 || row >= cells.size()) {
	    if (row >= cells.size()) {
		cells.add(cell);
	    } else {
		throw new IllegalArgumentException("Invalid row number passed to getCell. " + row + " size=" + cells.size());
	    }
	} else {
	    cells.set(row, cell);
	}
	return true;
    }
    
    public void editColumn(JTable table) {
        Component parent = table;
        // Walks up the component parents to the enclosing Frame, which owns the dialog; if there
        // is none, no dialog opens.
        while(parent != null && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            System.err.println("Couldn't get top frame to open dialog box.");
            return;
        }
        CodeColumnEditDialog editDialog = new CodeColumnEditDialog ((Frame)parent, this);
        editDialog.show();
        try {
            boolean changed = false;
            // Each change is sent to the server before the local field is updated, so a
            // RemoteException stops the remaining updates but keeps those already made.
            if (!name.equals(editDialog.getName())) {
                rcc.setName(editDialog.getName());
                name = editDialog.getName();
                changed = true;
            }
            if (!runCommand.equals(editDialog.getRunCommand())) {
                rcc.setRunCommand(editDialog.getRunCommand());
                runCommand = editDialog.getRunCommand();
            }
            if (!compileCommand.equals(editDialog.getCompileCommand())) {
                rcc.setCompileCommand(editDialog.getCompileCommand());
                compileCommand = editDialog.getCompileCommand();
            }
            // Only a rename fires a structure change; command changes fire no table event.
            if (changed) {
                section.fireTableStructureChanged();
            }
        }
        catch (RemoteException e) {
            JOptionPane.showMessageDialog(table, "RemoteException occured trying to give the server the updated information.");
            e.printStackTrace();
        }
    }
    
    /**
     * Only student rows work here, because the summary rows are not held in cells.
     */
    public void editCell(JTable table, int row) {
        ((CodeTableCell)cells.get(row)).edit(table);
    }
    
    public String getName() {
        return name;
    }
    
    public Class getCellClass() {
        return CodeTableCell.class;
    }
    
    public int getNumRows() {
        // The three extra rows are the summary statistics.
        return cells.size() + 3;
    }
    
    public SectionData getSectionData() {
	return section;
    }

    public void setSectionData(SectionData data) {
	section = data;
    }
    
    private double mean() {
        return PassedNumericColumn.mean(PassedNumericColumn.grades(cells));
    }
    
    private double median() {
        return PassedNumericColumn.median(PassedNumericColumn.grades(cells));
    }
    
    private double std() {
        return PassedNumericColumn.std(PassedNumericColumn.grades(cells));
    }
    
    /**
     * The cell's position in the list, found with indexOf, is used as the student's index in the
     * section.
     */
    public UserObject getUserForCell(TableCell cell) {
	int index = cells.indexOf(cell);
	return section.getStudent(index);
    }
    
    public RemoteCodeColumn getRemoteColumn() {
        return rcc;
    }
    
    public String getRunCommand() {
        return runCommand;
    }
    
    private String name;
    private SectionData section;
    private RemoteCodeColumn rcc;
    private List cells;
    private String runCommand;
    private String compileCommand;
}

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class StudentSectionData extends SectionData {
    public StudentSectionData(ClassSectionImpl section, UserObject u) {
        this.section = section;
        user = u;
        try { name = section.getName(); }
        catch (RemoteException r) {
            System.out.println("Somehow got a remote exception constructing "+
                "a StudentSectionData.");
            r.printStackTrace();
        }
        columnHeaders = new String[ section.getNumColumns() ];
        values = new String[ columnHeaders.length ];
        // extract the data for the specified student
        int row = section.getRowForUser(u);
        for (int i = 0; i < columnHeaders.length; i++) {
            columnHeaders[i] = section.getColumn(i).getName();
            if (row >= 0) {
                GradeData cell = section.getColumn(i).getCell(row);
                if (cell != null)
                    values[i] = cell.toString();
                else
                    values[i] = "";
            } else {
            	if(i == 0 )
            		values[i] = "Not Found";
                else 
                	values[i] = "";
            }
        }
        // need to find all formula columns and compute their values
        for (int i = 0; i < columnHeaders.length; i++) {
        	if (section.getColumn(i) instanceof FormulaColumn) {
        		PassedFormulaColumn f = new PassedFormulaColumn(
        				(FormulaColumn)section.getColumn(i));
        		// the formula column is evaluated against this section data,
        		// which holds the single row for this student
        		f.setSectionData(this); 
        		values[i] = f.getCell(0).toString();
        	}
        }
        
    }
    
    public String getName() { return name; }
    public Class getColumnClass() { return "".getClass(); }
    /**
     * returns the number of columns
     */
    public int getColumnCount() { return columnHeaders.length; }
    /**
     * returns the name of a column at an index
     */
    public String getColumnName(int columnIndex) { return columnHeaders[columnIndex]; }
    /**
     * returns the number of rows in the table.
     */
    public int getRowCount() { return 1; }
    /**
     * returns the value associated with a specific column in a row 
     */
    public Object getValueAt(int row, int column) { 
            if (row > 0) return "";
        return values[column];
    }   
    //Methods to bring to full interface
    /**
     * returns true if the cell is editable
     */
    public boolean isCellEditable(int row, int col) { return false; }
    /* Sets the value in the cell at columnIndex and rowIndex to the value parameter object. */
    public void setValueAt (Object value, int row, int column) { }
    /**
     * Gets the menubar to associate with this section data.  
     */
    public JMenuBar getMenuBar(JMenuItem saveAsMenuItem) {
        JMenuBar menubar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.add(saveAsMenuItem);
        menubar.add(menu);
        menu = new JMenu("Edit");
        JMenuItem item = new JMenuItem("View Comments");
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) { viewComments(); }});
        menu.add(item);
        item = new JMenuItem("Submit");
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) { editCell(); }});
        menu.add(item);
        menubar.add(menu);
        return menubar;
    }
    /**
     * here just to meet interface, always returns false, since students
     * cannot edit sections.
     */
    public boolean isAltered() { return false; }
    /**
     * Set the table associated with these section data.
     */
    public void setTable(JTable table) { this.table = table; } 
    
    public ClassSection getClassSection() { return section; }
    
    /**
     * Allow the student to select a cell and then open up a dialog for submitting
     * the code to the server for testing/grading.
     */
    public void editCell() {
        int columnnumber = table.getSelectedColumn();
        if (columnnumber < 0) { //not a valid selection.
            JOptionPane.showMessageDialog(table,"You have to selected the cell for the " +
					  "assignment you want to submit.");
            return;
        }
        try {
            RemoteCode rc = section.getRemoteCode(user, columnnumber);
            // we need to walk up the hierarchy until we get a Frame to pass
            // to the StudentSubmitDialog.
            Container c = table.getParent();
            while (c != null && !(c instanceof Frame)) c = c.getParent();
            if (c != null)
                (new StudentSubmitDialog((Frame)c,rc)).show();
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(table,"There was a RemoteException getting the server " +
					  "version of the code.");
            r.printStackTrace();
        }
    }
    
    public void editColumn() { }
    
    private void viewComments() {
        int columnnumber = table.getSelectedColumn();
        if (columnnumber < 0) { //not a valid selection.
            JOptionPane.showMessageDialog(table,"You have to selected the cell for the " +
					  "assignment you want to submit.");
            return;
        }
        try {
            String comment = section.getNote(user, columnnumber);
            (new MessageFrame()).showFrame(comment);
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(table,"There was a RemoteException getting the server " +
					  "version of the code.");
            r.printStackTrace();
        }
    }
    
    public String getStudentName(int row) { return user.getFullName(); }
    
    public UserObject getStudent(int row) { return user; }
    
    public void save() { } //non-existent in student version
    
    public int getNumUsers() { return 1; }  //always one since it's only view for one user

    UserObject user;
    ClassSection section;
    private String name;
    private String[] columnHeaders;
    private String[] values;
    
    private transient JTable table = null;
}

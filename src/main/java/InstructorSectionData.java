/*
 * Serves as the instructor's table model for one class section. It copies the section's columns
 * from the server object into a local list and answers JTable queries by handing each one to the
 * matching column. It marks itself altered when an edit takes effect, and only a successful save
 * clears that mark. Column 0 is read as the student column, whose cells carry users. The Edit menu
 * actions read the JTable passed to setTable, so setTable must be called before any of them.
 * Column adds and deletes go to the server first, then to the local list, then to a
 * structure-change event; the member dialog instead reloads every column from the server.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class InstructorSectionData extends SectionData {
	/**
	 * Each server column is turned into a local PassedTableColumn and linked back to this model.
	 * If a RemoteException interrupts the loop, the object keeps only the columns loaded before
	 * the failure, and name may still be null.
	 */
	public InstructorSectionData(ClassSectionImpl loadedSection, UserObject user) {
		this.user = user;
		section = loadedSection;
		columns = new Vector();
		
		try {
			name = section.getName();
			
			for (int index = 0; index < loadedSection.getNumColumns(); ++index) {
				PassedTableColumn column = loadedSection.getColumn(index).makePassedTableColumn();
				column.setSectionData(this);
				columns.add(column);
			}
		} catch (RemoteException e) {
			System.out.println("Somehow there was a remote " +
				"exception during construction of " +
				"InstructorSectionData.");
			e.printStackTrace();
		}
	}
	
	
	public String getName() {
		return name;
	}
	
	
	/**
	 * JTable picks its renderer and editor by this class, so each column decides how its cells are
	 * drawn.
	 */
	public Class getColumnClass(int columnIndex) {
		return ((PassedTableColumn) columns.get(columnIndex)).getCellClass();
	}


	public int getColumnCount() {
		return columns.size();
	}


	public String getColumnName(int columnIndex) {
		return ((PassedTableColumn) columns.get(columnIndex)).getName();
	}


	/**
	 * Returns the length of the longest column. For example, columns of 3, 5 and 4 rows give 5.
	 * With no columns the result is -1.
	 */
	public int getRowCount() {
		int maxRows = -1;
		
		for (int index = 0; index < columns.size(); ++index) {
			int numRows = ((PassedTableColumn) columns.get(index)).getNumRows();
			
			if (numRows > maxRows) {
				maxRows = numRows;
			}
		}
		
		return maxRows;
	}


	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((PassedTableColumn) columns.get(columnIndex)).getCell(rowIndex);
	}
	
	
	/**
	 * Asks the cell itself, so the column must return a non-null cell for this row.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return ((PassedTableColumn) columns.get(columnIndex)).
			getCell(rowIndex).isEditable();
	}


	/**
	 * The model is only marked altered when the column reports that setCell accepted the value.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (((PassedTableColumn) columns.get(columnIndex)).setCell(value, rowIndex)) {
			altered = true;
		}
	}


	/**
	 * The caller's quit item, with its own listener, goes last in File after a separator. Every
	 * other item calls a method of this object.
	 */
	public JMenuBar getMenuBar(final JMenuItem quitMenuItem) {
		JMenuBar mb = new JMenuBar();
		
		JMenu file = new JMenu("File");
		JMenuItem save = new JMenuItem("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent  e) {
				save();
			}
		});
		file.add(save);
		
		JMenuItem updateUsers = new JMenuItem("Update Users");
		updateUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateUsers();
			}
		});
		file.add(updateUsers);
		
		file.addSeparator();
		file.add(quitMenuItem);
		mb.add(file);
		
		JMenu edit = new JMenu("Edit");
		JMenuItem editMembers = new JMenuItem("Edit Members");
		editMembers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editMembers();
			}
		});
		edit.add(editMembers);
		
		JMenuItem appendColumn = new JMenuItem("Append Column");
		appendColumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				appendColumn();
			}
		});
		edit.add(appendColumn);
		
		JMenuItem deleteColumn = new JMenuItem("Delete Column");
		deleteColumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteColumn();
			}
		});
		edit.add(deleteColumn);
		
		JMenuItem editCell = new JMenuItem("Edit Cell");
		editCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCell();
			}
		});
		edit.add(editCell);
		
		JMenuItem editColumn = new JMenuItem("Edit Column");
		editColumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editColumn();
			}
		});
		edit.add(editColumn);
		
		mb.add(edit);
		return mb;
	}
	
	
	public boolean isAltered() {
		return altered;
	}


	/**
	 * altered is cleared only after the server save returns normally. On a RemoteException it
	 * stays true and the message is shown over the table.
	 */
	public void save() {
		try {
			section.save();
			altered = false;
		} catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				table, "There was a remote exception trying to save.");
			e.printStackTrace();
		}
	}
	
	
	public ClassSection getClassSection() {
		return section;
	}
	
	
	public void setTable(JTable table) {
		this.table = table;
	}
	
	
	/**
	 * Column 0 holds the student cells, so the row's name is that cell's text.
	 */
	public String getStudentName(int rowIndex) {
		return ((PassedTableColumn) columns.get(0)).getCell(rowIndex).toString();
	}
	
	
	/**
	 * The cast assumes every cell in column 0 is a UserTableCell.
	 */
	public UserObject getStudent(int rowIndex) {
		return ((UserTableCell) ((PassedTableColumn) columns.get(0)).getCell(rowIndex)).getUser();
	}
	
	
	private ClassSection section;
	private String name;
	/**
	 * Because these two fields are transient, a deserialized copy starts with no table and with
	 * altered false until setTable is called.
	 */
	private transient JTable table = null;
	private transient boolean altered = false;
	/**
	 * Holds PassedTableColumn objects whose index matches the model column index; index 0 is the
	 * user column.
	 */
	private List columns;
	private UserObject user;
	
	
	/**
	 * Sets altered before the dialog even opens. It walks up from the table to the nearest JFrame
	 * to own the dialog. The dialog is not modal, so this method returns at once.
	 */
	private void editMembers() {
		altered = true;
		Container c = table;
		
		while (c != null && !(c instanceof JFrame)) {
			c = c.getParent();
		}
		
		if (c != null) {
			new EditMembersDialog((JFrame) c).show();
		} else {
			System.out.println("Couldn't find parent frame for " +
				"opening dialog box.");
		}
	}
	
	
	/**
	 * Edits a working list of the section's students, built from column 0's cells. The list
	 * reaches the column only when Done is pressed. Editors and owners are shown, but no control
	 * here changes them, so they are passed back as received.
	 */
	private class EditMembersDialog extends JDialog {
		public EditMembersDialog(JFrame frame) {
			super(frame, "Edit Section Members");
			
			try {
				// If this fails, the dialog still opens and database stays unset.
				database = section.getUserDatabase();
			} catch (RemoteException e1) {
				JOptionPane.showMessageDialog(
					frame, "Couldn't get user database " +
					"to work with.");
				e1.printStackTrace();
			}
			
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					hide();
					dispose();
				}
			});
			
			JPanel addPanel = new JPanel(new BorderLayout());
			JPanel nameNumberPanel = new JPanel(new GridLayout(2, 1));
			nameNumberPanel.add(new JLabel("Name"));
			nameNumberPanel.add(new JLabel("Number"));
			addPanel.add("West", nameNumberPanel);
			JPanel fieldPanel = new JPanel(new GridLayout(2, 1));
			nameField = new JTextField();
			fieldPanel.add(nameField);
			numberField = new JTextField();
			fieldPanel.add(numberField);
			addPanel.add("Center", fieldPanel);
			JPanel bp = new JPanel(new GridLayout(1, 2));
			JButton add = new JButton("Add");
			add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addUser();
				}
			});
			bp.add(add);
			JButton remove = new JButton("Remove");
			remove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeUser();
				}
			});
			bp.add(remove);
			addPanel.add("South", bp);
			getContentPane().add("North", addPanel);
			
			JPanel mainPanel = new JPanel(new GridLayout(1, 3));
			puc = ((PassedUserColumn) InstructorSectionData.this.columns.get(0));
			userVect = new Vector(puc.getNumRows());
			for (int index = 0; index < puc.getNumRows(); ++index) {
				userVect.add(((UserTableCell) puc.getCell(index)).getUser());
			}
			userList = new JList(userVect);
			JPanel p = new JPanel(new BorderLayout());
			p.add("North", new JLabel("Students"));
			p.add("Center", userList);
			mainPanel.add(p);
			editorVect = (Vector) puc.getEditors();
			editorList = new JList(editorVect);
			p = new JPanel(new BorderLayout());
			p.add("North", new JLabel("Editors"));
			p.add("Center", editorList);
			mainPanel.add(p);
			ownerVect = (Vector) puc.getOwners();
			ownerList = new JList(ownerVect);
			p = new JPanel(new BorderLayout());
			p.add("North", new JLabel("Owners"));
			p.add("Center", ownerList);
			mainPanel.add(p);
			
			getContentPane().add("Center", mainPanel);
			
			JButton done = new JButton("Done");
			done.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					done();
				}
			});
			getContentPane().add("South", done);
			
			setSize(300, 500);
		}
		
		/**
		 * Looks up the name and number fields separately, skipping any field left empty. The user
		 * already in the list is not checked for, so the same student can be added twice.
		 */
		private void addUser() {
			UserObject nameUser = null, numberUser = null;
			
			if (nameField.getText().length() > 0) {
				try {
					nameUser = database.getUserByName(
						InstructorSectionData.this.user,
						nameField.getText());
				} catch (RemoteException e) {
					JOptionPane.showMessageDialog(
						this, "There was a RemoteException " +
						"talking to the user database.");
					e.printStackTrace();
				}
			}
			
			if (numberField.getText().length() > 0) {
				try {
					numberUser = database.getUserByNumber(
						InstructorSectionData.this.user,
						numberField.getText());
				} catch (RemoteException e) {
					JOptionPane.showMessageDialog(
						this, "There was a RemoteException " +
						"talking to the user database.");
					e.printStackTrace();
				}
			}
			
			// Decision table: a name match is added when the number finds nobody or finds the same
			// user. A number match alone is added when the name finds nobody. Two different
			// matches are rejected, and two empty results report no user.
			if (nameUser != null && (numberUser == null || nameUser.equals(numberUser))) {
				userVect.add(nameUser);
				userList.setListData(userVect);
			} else if (nameUser == null && numberUser != null) {
				userVect.add(numberUser);
				userList.setListData(userVect);
			} else if (nameUser != null) {
				JOptionPane.showMessageDialog(
					this, "The name and number don't " +
					"match the same user.");
			} else {
				JOptionPane.showMessageDialog(
					this, "There was no matching user.");
			}
		}
		
		/**
		 * Only the first selected student is removed; with nothing selected the index is -1 and
		 * nothing happens.
		 */
		private void removeUser() {
			if (userList.getSelectedIndex() < 0) {
				return;
			}
			
			userVect.remove(userList.getSelectedIndex());
			userList.setListData(userVect);
		}
		
		/**
		 * The user lists are sent to the column first, and then the whole model is reloaded from
		 * the server's data for this instructor. The dialog closes even if either step fails.
		 */
		private void done() {
			try {
				puc.setUsers(userVect, editorVect, ownerVect);
				InstructorSectionData.this.rebuildData(
					section.getData(InstructorSectionData.this.user));
			} catch (RemoteException e) {
				JOptionPane.showMessageDialog(
					this, "There was a remote exception trying " +
					"to set the users.");
				e.printStackTrace();
			}
			
			hide();
			dispose();
		}
		
		// Data members
		private UserDatabase database;
		private JTextField numberField;
		private JTextField nameField;
		private JList userList;
		private Vector userVect;
		private JList editorList;
		private Vector editorVect;
		private JList ownerList;
		private Vector ownerVect;
		private PassedUserColumn puc;
	}
	
	
	/**
	 * The new column goes just right of the selected one. For example, with 5 columns, selecting
	 * index 2 inserts at 3, and selecting index 4 appends at 5.
	 */
	private void appendColumn() {
		int column = table.getSelectedColumn();
		if (column < 0) {
			return;
		}
		
		Component c = table;
		
		// Unlike editMembers, any AWT Frame is accepted as the owner here.
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		
		if (c == null) {
			System.err.println("Couldn't get top frame to open dialog box.");
			return;
		}
		
		AppendColumnDialog dialog = new AppendColumnDialog((Frame) c);
		// The dialog is modal, so show blocks until Done or Cancel hides it, and only then is the
		// constructor read.
		dialog.show();
		
		// A null constructor means the dialog was cancelled.
		if (dialog.getConstructor() == null) {
			return;
		}
		
		try {
			PassedTableColumn ptc = section.appendColumn(dialog.getConstructor(), column);
			ptc.setSectionData(this);
			
			// Both branches place the column at column + 1, because adding at the list's size is
			// the same as appending.
			if (column < columns.size() - 1) {
				columns.add(column + 1, ptc);
			} else {
				columns.add(ptc);
			}
			
			altered = true;
			
			// Tells JTable to rebuild its column set, since the column count and names changed.
			fireTableStructureChanged();
		} catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				table, "RemoteException occured trying to get " +
				"server to add the column.");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A selection of -1, meaning none, also stops here. Column 0 is never removed.
	 */
	private void deleteColumn() {
		int column = table.getSelectedColumn();
		// The server keeps the Students column at 0.
		if (column < 1) {
			return;
		}
		
		try {
			// The local list is changed only after the server delete returns, so the two stay in
			// step when the call fails.
			section.deleteColumn(column);
			columns.remove(column);
			altered = true;
			
			fireTableStructureChanged();
		} catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				table, "RemoteException occured trying to get " +
				"server to delete the column.");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Hands the selected cell's editing to its column, together with the table. altered is not set
	 * here.
	 */
	public void editCell() {
		if (table.getSelectedColumn() < 0 || table.getSelectedRow() < 0) {
			return;
		}
		((PassedTableColumn) columns.get(table.getSelectedColumn())).
			editCell(table, table.getSelectedRow());
	}
	
	
	public void editColumn() {
		if (table.getSelectedColumn() < 0) {
			return;
		}
		((PassedTableColumn) columns.get(table.getSelectedColumn())).
			editColumn(table);
	}
	
	
	/**
	 * Counts column 0 only, which can be fewer than getRowCount when another column is longer.
	 */
	public int getNumUsers() {
		return ((PassedTableColumn) columns.get(0)).getNumRows();
	}
	
	
	/**
	 * The data must be an InstructorSectionData. Its columns are taken over and re-linked to this
	 * model, so later edits mark this object and its listeners get the structure event.
	 */
	private void rebuildData(SectionData data) {
		columns = ((InstructorSectionData) data).columns;
		for (int index = 0; index < columns.size(); ++index) {
			((PassedTableColumn) columns.get(index)).setSectionData(this);
		}
		
		fireTableStructureChanged();
	}
	
	
	/**
	 * Refreshes user data in column 0 without firing a table event.
	 */
	private void updateUsers() {
		((PassedUserColumn) columns.get(0)).updateUserData();
	}
	
	
	/**
	 * A static, modal dialog whose only result is the column constructor left in cc.
	 */
	private static class AppendColumnDialog extends JDialog {
		public AppendColumnDialog(Frame f) {
			super(f, "Append Column", true);
			
			getContentPane().setLayout(new GridLayout(4, 1));
			getContentPane().add(new JLabel(
				"Select the options for the column you want to add."));
			
			JPanel p = new JPanel(new BorderLayout());
			p.add("West", new JLabel("Name:"));
			nameField = new JTextField();
			p.add("Center", nameField);
			getContentPane().add(p);
			
			p = new JPanel(new BorderLayout());
			p.add("West", new JLabel("Type:"));
			String[] columnTypes = {"Numeric",
				"Code Assignment", "Formula"};
			typeBox = new JComboBox(columnTypes);
			p.add("Center", typeBox);
			getContentPane().add(p);
			
			JPanel buttonPanel = new JPanel(new FlowLayout());
			JButton doneButton = new JButton("Done");
			doneButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					done();
				}
			});
			buttonPanel.add(doneButton);
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hide();
				}
			});
			buttonPanel.add(cancelButton);
			getContentPane().add(buttonPanel);
			
			setSize(200, 300);
		}
		
		/**
		 * Maps the combo index to a constructor: 0 numeric, 1 code, 2 formula. The name text is
		 * passed as typed, even when empty. Cancel, or closing the window, which a JDialog hides
		 * by default, leaves cc null, and appendColumn reads that as a cancel.
		 */
		public void done() {
			if (typeBox.getSelectedIndex() == 0) {//numeric
				cc = new NumericColumn.NumericColumnConstructor(nameField.getText());
			} else if (typeBox.getSelectedIndex() == 1) {//code
				cc = new CodeColumn.CodeColumnConstructor(nameField.getText());
			} else if (typeBox.getSelectedIndex() == 2) {//formula
				cc = new FormulaColumn.FormulaColumnConstructor(nameField.getText());
			}
			hide();
		}
		
		public ColumnConstructor getConstructor() {
			return cc;
		}
		
		private ColumnConstructor cc = null;
		private JTextField nameField;
		private JComboBox typeBox;
	}
}

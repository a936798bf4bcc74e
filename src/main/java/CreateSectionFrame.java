import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/*
* Make a frame to create a gradable section.
*/
public class CreateSectionFrame extends JFrame {

	/*
	* Start up an application to create a section.
	*/
	public static void main(String[] args) throws RemoteException {
		UserDatabase users = new UserDatabaseImpl("users.bin");
		new CreateSectionFrame(users.validateUser("root", "root"),
			new SectionDatabaseImpl("sections.bin", users)).show();
	}
	/*
	* Make a CreateSectionFrame with the given user and database.
	*/
	public CreateSectionFrame(UserObject editor, SectionDatabase database) {
		super("Create Section");

		this.editor = editor;
		this.database = database;

		setupGUI();

	}

	/*
	* Set up the Gui.
	*/
	private void setupGUI() {
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					hide();
					dispose();
				}
			}
		);
		getContentPane().setLayout(new GridLayout(2, 1));

		JPanel inputPanel = new JPanel(new BorderLayout());
		JPanel nameRowPanel = new JPanel(new BorderLayout());
		nameRowPanel.add("West", new JLabel("Section Name"));
		nameField = new JTextField();
		nameRowPanel.add("Center", nameField);
		inputPanel.add("North", nameRowPanel);

		userText = new JTextArea();
		inputPanel.add("Center", new JScrollPane(userText));

		JPanel bottomPanel = new JPanel(new GridLayout(1, 2));
		JPanel countPanel = new JPanel(new BorderLayout());
		countPanel.add("West", new JLabel("Column Count"));
		// The table starts with two columns until the count field is changed.
		colCount = 2;
		countField = new JTextField(Integer.toString(colCount));
		countField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				parseCount();
			}
		});
		countPanel.add("Center", countField);
		bottomPanel.add(countPanel);
		JButton parseButton = new JButton("Parse Text");
		parseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parseText();
			}
		});
		bottomPanel.add(parseButton);

		inputPanel.add("South", bottomPanel);
		getContentPane().add(inputPanel);

		JPanel tablePanel = new JPanel(new BorderLayout());
		model = new ParsedStudentTableModel();
		userTable = new JTable(model);
		// One entry per ColumnType constant, in value order, so the combo box index matches the
		// type value.
		ColumnType[] types = new ColumnType[4];
		for (int i = 0; i < 4; i++)
			types[i] = new ColumnType(i);
		JComboBox typeBox = new JComboBox(types);
		// getColumnClass returns ColumnType for every column, so this combo box edits the type row,
		// the only editable one.
		userTable.setDefaultEditor(
			ColumnType.class,
			new DefaultCellEditor(typeBox));
		// The table is added without a scroll pane, so no column header is shown.
		tablePanel.add("Center", userTable);
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				done();
			}
		});
		tablePanel.add("South", doneButton);
		getContentPane().add(tablePanel);

		setSize(600, 600);
	}

	/*
	* Parse the column count field.
	*/
	private void parseCount() {
		try {
			// Text that is not a positive integer puts the last accepted count back in the field.
			int count = Integer.parseInt(countField.getText());
			if (count < 1)
				throw new NumberFormatException("The column count must be at least 1.");
			colCount = count;
		}
		catch (NumberFormatException e) {
			countField.setText(Integer.toString(colCount));
		}
	}

	/*
	* Parse the text in the Text Area.
	*/
	private void parseText() {
		model.parseText();
	}

	/*
	* Create the section.
	*/
	private void done() {
		if (nameField.getText().length() < 1) {
			JOptionPane.showMessageDialog(
				this,
				"You must enter a name for the section. Something like CSCI1320-3-S03 is preferable.");
			return;
		}

		// Parses again so the students match the current text and column count, even if Parse Text
		// was never pressed.
		model.parseText();
		List users = model.makeStudentUsers();
		if (users == null) {
			JOptionPane.showMessageDialog(
				this,
				"The students couldn't be made.  Make sure you have selected a number column.");
			return;
		}
		try {
			UserDatabase userDatabase = database.getUserDatabase(editor);
			// Each parsed student is replaced by the database user with the same number. A missing
			// student is created on confirmation or dropped from the list.
			for (int i = 0; i < users.size(); i++) {
				StudentUser student = (StudentUser) users.get(i);
				try {
					if (!userDatabase.checkNumberExists(student.getNumber())) {
						if (JOptionPane.showConfirmDialog(
							this,
							"Student "
								+ student.getNumber()
								+ " "
								+ student.getName()
								+ " "
								+ student.getFullName()
								+ " doesn't exist.  Create?",
							"Create Student?",
							JOptionPane.YES_NO_OPTION)
							== JOptionPane.YES_OPTION)
							users.set(i, userDatabase.createUser(student));
						else {
							// Steps back after removing so the next student, which has shifted
							// into index i, is not skipped.
							users.remove(i);
							i--;
						}
					}
					else
						users.set(
							i,
							userDatabase.getUserByNumber(
								editor,
								student.getNumber()));
				}
				catch (RemoteException e) {
					JOptionPane.showMessageDialog(
						this,
						"There was a remote exception connecting to the user database.");
					e.printStackTrace();
				}
			}
		}
		catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				this,
				"There was a remote exception getting the user database.");
			e.printStackTrace();
			return;
		}
		try {
			ClassSection section =
				database.createSection(editor, nameField.getText());
			section.getRemoteUserColumn().setStudents(users);
			section.save();
		}
		catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				this,
				"There was a RemoteException trying to create the section and add students.");
			e.printStackTrace();
		}
		// Once the section is asked for, the frame closes whether or not that succeeded.
		this.hide();
		this.dispose();
	}

	private UserObject editor;
	private SectionDatabase database;
	private JTextField nameField;
	private JTextArea userText;
	private JTextField countField;
	private int colCount;
	private JTable userTable;
	private ParsedStudentTableModel model;

	/*
	* Model of parsed student table.  Column types are assumed to be several
	* possibilities.  Default is not used.
	*/
	private class ParsedStudentTableModel extends DefaultTableModel {

		/*
		* Parse the text in the Text Area into whitespace separated tokens.
		*/
		public void parseText() {
			// The data is rebuilt on every parse. Column types are kept while the count is
			// unchanged and reset to Not Used when it changes.
			dataElements = new Vector();
			if (columnTypes == null || colCount != columnTypes.length) {
				columnTypes = new int[colCount];
				for (int i = 0; i < columnTypes.length; i++)
					columnTypes[i] = ColumnType.NOT_USED;
			}
			// Tokens fill the table row by row. With 3 columns, tokens 0 to 2 form data row 1 and
			// tokens 3 to 5 form data row 2.
			StringTokenizer tokenizer = new StringTokenizer(userText.getText());
			while (tokenizer.hasMoreElements())
				dataElements.add(tokenizer.nextToken());
			fireTableStructureChanged();
		}
		/*
		* How many columns?
		*/
		public int getColumnCount() {
			return colCount;
		}

		/*
		* Add one row for the column's type.
		*/
		public int getRowCount() {
			if (dataElements == null)
				return 0;
			// Row 0 holds the column types. For example, 7 tokens with 3 columns give 7/3+1 = 3
			// rows, so a trailing partial row is not shown.
			return dataElements.size() / colCount + 1;
		}

		/*
		* Return the type in row zero and the data otherwise,
		*/
		public Object getValueAt(int row, int column) {
			if (row == 0)
				return new ColumnType(columnTypes[column]);
			// For example, data row 2, column 1 with 3 columns gives 1 + 1*3 = 4. Indexes past the
			// last token give null.
			int index = column + (row - 1) * colCount;
			if (index >= dataElements.size())
				return null;
			return dataElements.get(index);
		}

		/*
		* Return the column class
		*/
		public Class getColumnClass(int column) {
			return ColumnType.class;
		}

		/*
		* set a cell and let the column type hold the given value
		*/
		public void setValueAt(Object value, int row, int column) {
			// Only the column type is stored. The value comes from the ColumnType combo editor.
			columnTypes[column] = ((ColumnType) value).getValue();
		}

		/*
		* Only allow editing of the type.
		*/
		public boolean isCellEditable(int row, int column) {
			return row == 0;
		}

		/*
		* Make the students from the number, user name and full name columns.
		* Returns null if no number column was chosen.
		*/
		public List makeStudentUsers() {
			// If several columns share a type, the last one wins.
			int numberColumn = -1;
			int usernameColumn = -1;
			int fullNameColumn = -1;
			for (int i = 0; i < colCount; i++) {
				if (columnTypes[i] == ColumnType.NUMBER)
					numberColumn = i;
				else if (columnTypes[i] == ColumnType.USER_NAME)
					usernameColumn = i;
				else if (columnTypes[i] == ColumnType.FULL_NAME)
					fullNameColumn = i;
			}
			if (numberColumn == -1)
				return null;
			List users = new Vector();
			// One student per data row, skipping the type row.
			for (int i = 0; i < getRowCount() - 1; i++) {
				String number = "", username = "", fullName = "";
				if (numberColumn >= 0)
					number = (String) getValueAt(i + 1, numberColumn);
				if (usernameColumn >= 0)
					username = (String) getValueAt(i + 1, usernameColumn);
				if (fullNameColumn >= 0)
					fullName = (String) getValueAt(i + 1, fullNameColumn);
				System.out.println(
					"Adding student "
						+ number
						+ " "
						+ username
						+ " "
						+ fullName);
				users.add(new StudentUser(username, number, number, fullName));
			}
			return users;
		}

		private List dataElements;
		private int[] columnTypes;
		private int numColumns;
	}
	/*
	* Column Type object is used to supply the type values to the cell editor.
	*/
	private static class ColumnType {
		public ColumnType(int val) {
			this.val = val;
		}

		public String toString() {
			return types[val];
		}

		public int getValue() {
			return val;
		}

		private String[] types =
			{ "Not Used", "Number", "User Name", "Full Name" };
		private int val;
		public static final int NOT_USED = 0;
		public static final int NUMBER = 1;
		public static final int USER_NAME = 2;
		public static final int FULL_NAME = 3;
	}
}

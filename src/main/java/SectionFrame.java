import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the frame that shows the client its view of a section.  Here the user
 * will have methods for adding/removing columns depending on what they can do.
 * The actual communicating with the server will be done by the ClassSection class.
 *
 */
public class SectionFrame extends JFrame
{
	private ClassSection section;
	private SectionData data;
	private JTable table;
	private JLabel cellNameLabel;
	private UserObject user;

	public static void main(String[] args)
	{
		try
		{
			UserDatabase users = new UserDatabaseImpl("users.bin");
			UserObject user = users.validateUser("root", "root");
			ClassSection test = new ClassSectionImpl(user, "TestSection", users);
			test.update(0, 0, new UserCell(new StudentUser("S1", "1", "passwd", "Student 1", 1)));
			test.update(1, 0, new UserCell(new StudentUser("S2", "2", "passwd", "Student 2", 2)));
			test.appendColumn(new NumericColumn.NumericColumnConstructor("Test Numeric"), 0);

			SectionFrame frame = new SectionFrame(test, user);
			frame.setSize(600, 600);
			frame.show();
		}
		catch (RemoteException e)
		{ e.printStackTrace(); }
	}

	public SectionFrame(ClassSection section, UserObject user)
		throws RemoteException
	{
		super(section.getName());

		this.section = section;
		this.user = user;

		setupGUI();
	}

	private void setupGUI()
	{
		// Layout the GUI: the table in the center, the cell label on top.
		this.getContentPane().setLayout(new BorderLayout());

		try
		{
			data = section.getData(this.user);
			table = new JTable(data);
			table.setAutoCreateColumnsFromModel(true);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener ()
				{
					public void valueChanged(ListSelectionEvent e)
					{ newSelection(e); }
				} 
			);
			table.addMouseListener( 
				new MouseAdapter()
				{
					public void mouseClicked(MouseEvent e)
					{ mouseClickedOnTable(e); }
				}
			);
			table.addKeyListener( 
				new KeyAdapter()
				{
					public void keyTyped(KeyEvent e)
					{ keyTypedOnTable(e); }
				}
			);
			table.setDefaultEditor(NumericTableCell.class, new NumberCellEditor());
			data.setTable(table);

			JScrollPane tableView = new JScrollPane(table);
			this.getContentPane().add(BorderLayout.CENTER, tableView);

			// Set up the label that shows which cell has focus.
			cellNameLabel = new JLabel();
			this.getContentPane().add(BorderLayout.NORTH, cellNameLabel);
		}
		catch (RemoteException e)
		{ 
			this.getContentPane().add(BorderLayout.CENTER, new JLabel("Couldn't get data from server."));
			e.printStackTrace();
		}

		// Set up the JMenuBar and JMenuItems
		JMenuItem exitMI = new JMenuItem("Close");
		exitMI.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ close(); }
			}
		);
		// no data means no menu bar; the error label is shown instead
		if (data != null)
			this.setJMenuBar(data.getMenuBar(exitMI));

		this.setSize(400, 200);
	}

	private void close()
	{
		if (data.isAltered())
		{
			int option = JOptionPane.showConfirmDialog(this,
				"Section not saved since last modification.  Save before closing?",
				"Save First?",
				JOptionPane.YES_NO_CANCEL_OPTION);

			if (option == JOptionPane.YES_OPTION)
				data.save();
			else if (option == JOptionPane.CANCEL_OPTION)
				return;
		}

		this.hide();
		this.dispose();
		return;
	}

	private void editCell()
	{ data.editCell(); }

	private void editColumn()
	{ data.editColumn(); }

	private void newSelection(ListSelectionEvent e)
	{
		int i = table.getSelectedRow();

		cellNameLabel.setText("[" + i + "]" + data.getStudentName(i));
	}

	private void mouseClickedOnTable(MouseEvent e)
	{
		if (e.getClickCount() == 2)
			editCell();
	}

	private void keyTypedOnTable(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
		}
		else if (e.getKeyCode() == KeyEvent.VK_TAB)
		{
		}
	}
}

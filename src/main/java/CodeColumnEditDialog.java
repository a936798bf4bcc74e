/*
 * Modal dialog that shows a code column's name, run command, compile command and test names, and
 * sends edits to the column's remote object. Each text field remembers the value last sent or
 * read. When the field loses focus, its handler compares the current text with that value and
 * calls the matching remote setter only if they differ. The remote values are read once while the
 * GUI is built, so the fields show the values as they were at construction. A file chooser bundles
 * several files or directories into one TransferFile and uploads it to the column.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CodeColumnEditDialog extends JDialog {

	/**
	 * The super call makes the dialog modal, so it blocks its owner frame while shown. The column
	 * must be assigned before setupGUI, which reads every initial value from it.
	 */
	public CodeColumnEditDialog(Frame frame, PassedCodeColumn column) {
		super(frame, "Code Properties Editing", true);
		this.column = column;

		setupGUI();

	}

	/**
	 * Overrides Component.getName, so Swing sees the text currently in the name field as this
	 * component's name, even before it has been sent to the server.
	 */
	public String getName() {
		return nameField.getText();
	}

	public String getRunCommand() {
		return runField.getText();
	}

	public String getCompileCommand() {
		return compileField.getText();
	}

	/**
	 * Labels go in the West grid and fields in the Center grid, each with six rows, so a label
	 * lines up with the field added in the same order. Every labelPanel.add is paired with one
	 * fieldPanel.add, including the blank labels beside the two buttons.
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
		getContentPane().setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel(new GridLayout(6, 1));
		JPanel fieldPanel = new JPanel(new GridLayout(6, 1));

		nameField = new JTextField(column.getName());
		nameField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {}

			public void focusLost(FocusEvent e) {
				nameChanged();
			}
		});
		labelPanel.add(new JLabel("Column Name"));
		fieldPanel.add(nameField);
		// Baseline for nameChanged: on focus loss the name is sent only when the text differs from
		// this value.
		oldName = nameField.getText();

		// All remote-backed rows are built in one try block, so if a remote read fails, the rows
		// after it are never added and the grids hold fewer than six rows.
		try {
			runField = new JTextField(column.getRemoteColumn().getRunCommand());
			runField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}

				public void focusLost(FocusEvent e) {
					runChanged();
				}
			});
			labelPanel.add(new JLabel("Run Command"));
			fieldPanel.add(runField);
			oldRun = runField.getText();
			compileField =
				new JTextField(column.getRemoteColumn().getCompileCommand());
			compileField.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {}

				public void focusLost(FocusEvent e) {
					compileChanged();
				}
			});
			labelPanel.add(new JLabel("Compile Command"));
			fieldPanel.add(compileField);
			oldCompile = compileField.getText();

			// The test names are read once here, and the combo box is not refreshed afterwards.
			testComboBox = new JComboBox(column.getRemoteColumn().getTestNames());
			labelPanel.add(new JLabel("Select Test"));
			fieldPanel.add(testComboBox);

			labelPanel.add(new JLabel(""));
			JButton removeTestButton = new JButton("Remove Test");
			removeTestButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeTest();
				}
			});
			fieldPanel.add(removeTestButton);

			labelPanel.add(new JLabel(""));
			JButton addTestButton = new JButton("Add Test");
			addTestButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addTest();
				}
			});
			fieldPanel.add(addTestButton);
		}
		catch (RemoteException e) {}

		// BorderLayout string constraints place the labels West, the fields Center and the two
		// buttons South.
		getContentPane().add("West", labelPanel);
		getContentPane().add("Center", fieldPanel);
		JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
		JButton transferButton = new JButton("Transfer Files");
		transferButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				uploadFile();
			}
		});
		buttonPanel.add(transferButton);
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hide();
				dispose();
			}
		});
		buttonPanel.add(doneButton);
		getContentPane().add("South", buttonPanel);

		setSize(400, 400);
	}

	private void addTest() {
	}

	private void removeTest() {
	}

	/**
	 * Both files and directories can be chosen, several at once, and all of them travel in a
	 * single TransferFile. Cancelling the chooser does nothing. An IOException comes from reading
	 * the local files, and a RemoteException comes from sending them.
	 */
	private void uploadFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				TransferFile file =
					TransferFile.createTransferFile(chooser.getSelectedFiles());
				column.getRemoteColumn().uploadFile(file);
			}
			catch (RemoteException e) {
				JOptionPane.showMessageDialog(
					this,
					"There was a RemoteException trying to send the file."
				);
				e.printStackTrace();
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(
					this,
					"There was an IOException trying to read the file."
				);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The remembered value is updated before the remote call, so a failed call is not retried on
	 * the next focus loss unless the text changes again.
	 */
	private void nameChanged() {
		if (!oldName.equals(nameField.getText())) {
			oldName = nameField.getText();
			try {
				column.getRemoteColumn().setName(oldName);
			}
			catch (RemoteException e) {
				JOptionPane.showMessageDialog(
					this,
					"There was a RemoteException trying to change the name."
				);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same compare-then-send steps as nameChanged, here for the run command.
	 */
	private void runChanged() {
		if (!oldRun.equals(runField.getText())) {
			oldRun = runField.getText();
			try {
				column.getRemoteColumn().setRunCommand(oldRun);
			}
			catch (RemoteException e) {
				JOptionPane.showMessageDialog(
					this,
					"There was a RemoteException trying to change the run command."
				);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same compare-then-send steps as nameChanged, here for the compile command.
	 */
	private void compileChanged() {
		if (!oldCompile.equals(compileField.getText())) {
			oldCompile = compileField.getText();
			try {
				column.getRemoteColumn().setCompileCommand(oldCompile);
			}
			catch (RemoteException e) {
				JOptionPane.showMessageDialog(
					this,
					"There was a RemoteException trying to change the compile command."
				);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Column whose remote object receives every edit and upload from this dialog.
	 */
	private PassedCodeColumn column;
	private JTextField nameField, runField, compileField;
	private JComboBox testComboBox;
	/**
	 * Last values sent to or read from the server. They are compared on focus loss so that
	 * unchanged text is not sent.
	 */
	private String oldName, oldRun, oldCompile;
}

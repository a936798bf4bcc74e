/*
 * Grading window for one student's code cell: it lists the cell's submissions, shows the selected
 * submission's files as a tree, compiles a submission remotely and runs a chosen class locally.
 * submissionSelected keeps currentSubmission and files in step with the submission combo box. It
 * fetches code and the submission time only when the selection changes or files has been cleared,
 * and compile clears files to force that refetch. run writes the fetched files into a directory
 * named after the student, inside the working directory. It then starts the column's run command
 * through the shell, with output going to a log file in that directory.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class CodeGradeFrame extends JFrame {


	/**
	 * Submits the file or folder named by the first argument for a student of
	 * a test section and shows that submission.
	 */
	public static void main(String[] args) throws IOException {
		UserDatabase users = new UserDatabaseImpl("users.bin");
		UserObject user = users.validateUser("root", "root");
		ClassSectionImpl section = new ClassSectionImpl(user, "TestSection", users);
		section.update(0, 0, new UserCell(new StudentUser("S1", "1", "passwd", "Student 1", 1)));
		// Column 0 holds the UserCell given to row 0, so the appended code column is column 1.
		section.appendColumn(new CodeColumn.CodeColumnConstructor("Test Code"), 0);
		CodeColumn column = (CodeColumn) section.getColumn(1);
		column.setCompileCommand("javac *.java");
		column.setRunCommand("java -cp .");
		((CodeCell) column.getCell(0)).submitCode(TransferFile.createTransferFileOfContents(new File(args[0])));
		// Reads the cell back through the section's table data for the root user, so the frame
		// receives the CodeTableCell at row 0, column 1.
		new CodeGradeFrame((CodeTableCell) section.getData(user).getValueAt(0, 1)).show();
	}
	public CodeGradeFrame(CodeTableCell code) {
		this.code = code;

		setupGUI();
	}

	/**
	 * The message area goes South, the submission chooser and file tree Center, and the button
	 * column East. codeTree must exist before the submissionSelected call below, because that call
	 * sets the tree's model.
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
		JButton compileButton = new JButton("Compile");
		compileButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					compile();
				}
			}
		);
		JButton defaultTestButton = new JButton("Default Test");
		defaultTestButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					defaultTest();
				}
			}
		);
		JButton specificTestButton = new JButton("Specific Test");
		specificTestButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					specificTest();
				}
			}
		);
		JButton runButton = new JButton("Run");
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});
		JButton gradeButton = new JButton("Edit Grade");
		gradeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				grade();
			}
		});

		// The six newlines give the read-only text area several lines of height before any output
		// arrives.
		messages = new JTextArea("\n\n\n\n\n\n");
		messages.setEditable(false);

		JScrollPane messagePane = new JScrollPane(messages);

		getContentPane().add("South", messagePane);

		JPanel selectionPanel = new JPanel(new BorderLayout());
		JPanel headerPanel = new JPanel(new GridLayout(2, 1));
		submitSelection = new JComboBox();
		try {
			int numSubmissions = code.getNumSubmissions();
			for (int i = 0; i < numSubmissions; i++)
				submitSelection.addItem("Submission " + i);
			// Selects the newest submission. With zero submissions the index is -1, which clears
			// the selection, so currentSubmission becomes -1 and compile refuses.
			submitSelection.setSelectedIndex(numSubmissions - 1);
			// The listener is added after the initial selection so that setSelectedIndex does not
			// call submissionSelected before codeTree and submitTimeLabel exist.
			submitSelection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					submissionSelected();
				}
			});
		}
		catch (RemoteException e) {
			// The first item added to an empty combo box becomes selected, so the index is 0 and
			// submissionSelected then asks for submission 0.
			submitSelection.addItem("Error in getting numSelections");
			e.printStackTrace();
		}
		headerPanel.add(submitSelection);
		submitTimeLabel = new JLabel("No Time");
		headerPanel.add(submitTimeLabel);

		selectionPanel.add("North", headerPanel);
		codeTree = new JTree();
		selectionPanel.add("Center", new JScrollPane(codeTree));
		submissionSelected();

		getContentPane().add("Center", selectionPanel);

		JPanel buttonPanel = new JPanel(new GridLayout(6, 1));
		buttonPanel.add(compileButton);
		buttonPanel.add(defaultTestButton);
		try {
			// If the test names can't be read, a label takes this slot and testSelection stays
			// null.
			testSelection = new JComboBox(code.getTestNames());
			buttonPanel.add(testSelection);
		}
		catch (RemoteException e) {
			buttonPanel.add(new JLabel("Error getting test names"));
			e.printStackTrace();
		}
		buttonPanel.add(specificTestButton);
		buttonPanel.add(runButton);
		buttonPanel.add(gradeButton);
		getContentPane().add("East", buttonPanel);

		setSize(500, 500);
	}

	/**
	 * compileCode runs on the server for the chosen submission and returns its output as text.
	 * files is then cleared so that submissionSelected rebuilds the tree from a fresh copy of the
	 * submission.
	 */
	private void compile() {
		if (currentSubmission < 0) {
			JOptionPane.showMessageDialog(
				this,
				"You must select a submission to compile."
			);
			return;
		}
		try {
			messages.setText(
				"Ouput of compile command was as follows:\n"
					+ code.compileCode(currentSubmission)
			);
			files = null;
			submissionSelected();
		}
		catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				this,
				"Unable to do compile, Remote Exception occured."
			);
			e.printStackTrace();
		}
	}

	private void defaultTest() {
	}

	private void specificTest() {
	}

	/**
	 * Checks run in this order: at most one selected node, fetched files present, a selection
	 * present, and a name ending in .class or .java.
	 */
	private void run() {
		if (codeTree == null)
			return;
		if (codeTree.getSelectionCount() > 1) {
			JOptionPane.showMessageDialog(
				this,
				"You can't have more than one file selected to run."
			);
			return;
		}
		if (files == null) {
			JOptionPane.showMessageDialog(
				this,
				"There are no files in this selection to be run."
			);
			return;
		}
		if (codeTree.getSelectionPath() == null) {
			JOptionPane.showMessageDialog(
				this,
				"You have to select a .class or .java file."
			);
			return;
		}

		String selectedName =
			codeTree.getSelectionPath().getLastPathComponent().toString();
		String baseName;
		// The suffix is stripped to leave the class name: Foo.class loses six characters and
		// Foo.java five, and both give Foo.
		if (selectedName.endsWith(".class"))
			baseName = selectedName.substring(0, selectedName.length() - 6);
		else if (selectedName.endsWith(".java"))
			baseName = selectedName.substring(0, selectedName.length() - 5);
		else {
			JOptionPane.showMessageDialog(
				this,
				"You have to select a .class or .java file."
			);
			return;
		}
		String[] command = buildRunCommand(baseName);
		// The run directory is ./ followed by the student's user name. Names whose canonical path
		// leads outside the current directory, for example one containing ../, are refused.
		File dir = new File("." + File.separator + code.getUser().getName());
		if (!isInsideWorkingDirectory(dir)) {
			JOptionPane.showMessageDialog(
				this,
				"The user name can't be used as a directory name."
			);
			return;
		}
		// A new directory is created when needed. An existing one keeps its files but loses its
		// old log, so no stale log from an earlier run remains.
		if (!dir.exists())
			dir.mkdirs();
		else {
			File logFile = new File(dir, "log");
			if (logFile.exists())
				logFile.delete();
		}
		try {
			// The submission's files are written before the process starts, because the command
			// runs with dir as its working directory and looks for them there.
			files.write(dir);
			// The shell writes all the program's output to the log, so its own streams are closed.
			Process process = Runtime.getRuntime().exec(command, null, dir);
			process.getOutputStream().close();
			process.getInputStream().close();
			process.getErrorStream().close();
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(
				this,
				"An IOException occured trying to write code or run the program."
			);
			e.printStackTrace();
		}
	}

	/**
	 * The run command, the class name and "> log 2>&1" are handed to the shell, which makes the
	 * redirect of output and errors. For example, "java -cp ." with Foo gives
	 * [sh, -c, java -cp . Foo > log 2>&1].
	 */
	private String[] buildRunCommand(String baseName) {
		return new String[] {"sh", "-c", code.getRunCommand() + " " + baseName + " > log 2>&1"};
	}

	/**
	 * Canonical paths resolve . and .. segments. The trailing separator keeps a sibling such as
	 * /work/xyz from passing as inside /work/x. For base /work/x, ./alice gives /work/x/alice and
	 * is accepted, while ./../y gives /work/y and is rejected. Any IOException counts as outside.
	 */
	private boolean isInsideWorkingDirectory(File dir) {
		try {
			String base = new File(".").getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return dir.getCanonicalPath().startsWith(base);
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the note and grade editor on the same cell, passing the student's user name.
	 */
	private void grade() {
		new NoteAndGradeFrame(code, code.getUser().getName()).show();
	}

	/**
	 * Fetches the code and time only when nothing is cached or the combo index differs from
	 * currentSubmission. Otherwise the cached files are reused. The time is treated as
	 * milliseconds, as Date expects. When the fetch yields null, the tree keeps its previous
	 * model.
	 */
	private void submissionSelected() {
		try {
			if (files == null
				|| currentSubmission != submitSelection.getSelectedIndex()) {
				currentSubmission = submitSelection.getSelectedIndex();
				files = code.getCode(currentSubmission);
				long submissionTime = code.getSubmissionTime(currentSubmission);
				submitTimeLabel.setText((new Date(submissionTime)).toString());
			}
			if (files == null)
				return;
			codeTree.setModel(new DefaultTreeModel(files));
		}
		catch (RemoteException e) {
			JOptionPane.showMessageDialog(
				this,
				"Error getting code from remote object."
			);
			e.printStackTrace();
		}
	}

	/**
	 * -1 means no submission is chosen; compile checks for it.
	 */
	private int currentSubmission = -1;
	/**
	 * Files of currentSubmission as fetched from the server. null forces submissionSelected to
	 * refetch and makes run refuse.
	 */
	private TransferFile files;
	private JTree codeTree;
	private JComboBox submitSelection, testSelection;
	private JTextArea messages;
	private JLabel submitTimeLabel;
	private CodeTableCell code;
}

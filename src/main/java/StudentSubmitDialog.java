/*
 * A modal dialog in which a student picks files, uploads them to a RemoteCode for testing,
 * compiles them on the server and views the output, or submits them for grading. The chosen files
 * are held as one TransferFile and shown in a tree. The submitted flag records a successful
 * upload, and compile refuses to run until it is set. Choosing new files clears it, so the files
 * must be uploaded again before compiling. The two test buttons only show a message.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * JDialog for allowing a student to select files to submit and to test them and submit them
 * to get them graded for a specific assignment.
 */

public class StudentSubmitDialog extends JDialog {
    /**
     * Builds a local test section from a user database file, puts a student in row 0, appends a
     * code column and reads it back as column 1, then opens the dialog on that student's code
     * cell.
     */
    public static void main(String[] args) throws RemoteException {
        UserDatabase users = new UserDatabaseImpl("users.bin");
        ClassSectionImpl section = new ClassSectionImpl(users.validateUser("root", "root"), "TestSection", users);
        section.update(0, 0, new UserCell(new StudentUser("S1", "1", "passwd", "Student 1", 1)));
        section.appendColumn(new CodeColumn.CodeColumnConstructor("Test Code"), 0);
        ((CodeColumn) section.getColumn(1)).setCompileCommand("javac *.java");
        JFrame frame = new JFrame("Testing Code");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) { frame.hide(); frame.dispose(); System.exit(0); }
        });
        frame.show();
        (new StudentSubmitDialog(frame,(CodeCell) section.getColumn(1).getCell(0))).show();
    }
    public StudentSubmitDialog(Frame frame, RemoteCode rCode) {
        // The true argument makes the dialog modal, so show blocks input to the owner frame until
        // the dialog closes.
        super(frame,"Submit and Test Code",true);
        code = rCode;
        setupGUI();
    }
    private void setupGUI() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) { hide(); dispose(); }
        });
        getContentPane().setLayout( new BorderLayout() );
        JButton selectFilesButton = new JButton("Select Files");
        selectFilesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { selectFiles(); }
        });
        JButton submitTestButton = new JButton("Submit for Test");
        submitTestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { submitTest(); }
        });
        JButton compileTestButton = new JButton("Compile Test");
        compileTestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { compile(); }
        });
        JButton defaultTestButton = new JButton("Run Default Tests");
        defaultTestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { defaultTest(); }
        });
        JButton selectTestButton = new JButton("Run Specific Test");
        selectTestButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { specificTest(); }
        });
        JButton submitCodeButton = new JButton("Submit for Grading");
        submitCodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { submitCode(); }
        });
        // The six newlines give the message area an initial height of several lines, since a
        // JTextArea without a row count sizes itself to its text.
        messages = new JTextArea("\n\n\n\n\n\n");
        messages.setEditable(false);
        JScrollPane msgPane = new JScrollPane(messages);
        getContentPane().add("South", msgPane);
        codeTree = new JTree();
        JScrollPane scroll = new JScrollPane(codeTree);
        getContentPane().add("Center",scroll);
        // Seven rows hold the six buttons plus the test-selection combo box.
        JPanel buttonPanel= new JPanel( new GridLayout(7,1) );
        buttonPanel.add(selectFilesButton);
        buttonPanel.add(submitTestButton);
        buttonPanel.add(compileTestButton);
        buttonPanel.add(defaultTestButton);
        testSelection = new JComboBox();
        buttonPanel.add(testSelection);
        buttonPanel.add(selectTestButton);
        buttonPanel.add(submitCodeButton);
        getContentPane().add("East",buttonPanel);
        setSize(500,500);
    }
    private void selectFiles() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setMultiSelectionEnabled(true);
        // Only an approved choice changes any state; cancelling keeps the previous files and the
        // submitted flag.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            submitted = false;
        	File[] selections = fc.getSelectedFiles();
            try {
            	// A single selected item has its contents made the transfer root; two or more
            	// items are wrapped together by createTransferFile.
            	if (selections.length < 2) {
            		//a single selection: transfer its contents
            		files = TransferFile.createTransferFileOfContents(selections[0]);
            	} else 
            		files = TransferFile.createTransferFile(selections);
                // A null result leaves the tree showing its previous model.
                if (files != null)
                    codeTree.setModel(new DefaultTreeModel(files));
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this,"There was an IOException trying to read the files.");
                ioe.printStackTrace();
            }
        }
    }
    /**
     * Uploads the files as test code; submitted is set only after the remote call returns, while
     * compiled is reset whether or not the upload succeeded.
     */
    private void submitTest() {
        if (files == null) { JOptionPane.showMessageDialog(this,"You must select files to submit first."); return; }
        try {
            code.submitTestCode(files);
            submitted = true;
            JOptionPane.showMessageDialog(this,"The submission seems to have worked.");
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"There was an exception trying to submit the code.");
            r.printStackTrace();
        }
        compiled = false;    
    }
    /**
     * Requires both selected files and a successful test upload, then shows the server's compile
     * output in the message area.
     */
    private void compile() {
        if (files == null) { JOptionPane.showMessageDialog(this,"You must select files to submit first."); return; }
        if (!submitted) { JOptionPane.showMessageDialog(this,"You must submit your files for testing first."); return; }
        try {
            messages.setText("Ouput of compile command was as follows:\n" + code.compileTest());
            compiled = true;
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"There was an exception trying to submit the code.");
            r.printStackTrace();
        }
    }
    private void defaultTest() { JOptionPane.showMessageDialog(this,"This has not been implemented yet."); }
    private void specificTest() { JOptionPane.showMessageDialog(this,"This has not been implemented yet."); }
    /**
     * Sends the files for grading, and also sets submitted on success.
     */
    private void submitCode() {
        if (files == null) { JOptionPane.showMessageDialog(this,"You must select files to submit first."); return; }
        try {
            code.submitCode(files);
            submitted = true;
            JOptionPane.showMessageDialog(this,"The submission seems to have worked.");
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"There was an exception trying to submit the code.");
            r.printStackTrace();
        }
    }
    private RemoteCode code; //the remote connection to address the code
    private TransferFile files; //the project files that have been selected to be submitted
    private JTree codeTree;
    private JComboBox testSelection;
    private JTextArea messages;
    /**
     * Set to true after a successful upload and set back to false by selectFiles.
     */
    private boolean submitted = false;
    private boolean compiled = false;
}

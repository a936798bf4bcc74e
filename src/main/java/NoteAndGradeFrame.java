import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NoteAndGradeFrame extends JFrame {
	// This class is the handler for allowing the user to edit
	// notes and grades.
	public NoteAndGradeFrame(TableCell cell, String student) {
		super("Notes and Grades for " + student + ", " + cell.getPassedColumn().getName());
		this.cell = cell;
		useGrade = true;
		
		setupGUI();
	}
	
	
	public NoteAndGradeFrame(TableCell cell, String student, boolean useGrade) {
		super("Notes and Grades for " + student + ", " + cell.getPassedColumn().getName());
		this.cell = cell;
		this.useGrade = useGrade;
		
		setupGUI();
	}
	
	
	private void setupGUI() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				hide();
				dispose();
			}
		});
		
		getContentPane().setLayout(new BorderLayout());
		
		noteText = new JTextArea(cell.getNote());
		getContentPane().add("Center", noteText);
		
		JPanel south;
		
		if (useGrade) {
			south = new JPanel(new GridLayout(1, 1));
			gradeText = new JTextField(Double.toString(cell.getGrade()));
			south.add(gradeText);
		} else {
			south = new JPanel(new GridLayout(2, 1));
		}
		
		JButton submitChanges = new JButton("Done");
		submitChanges.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submit();
			}
		});
		south.add(submitChanges);
		
		getContentPane().add("South", south);
		
		setSize(300, 300);
	}
	
	
	private void submit() {
		try {
			cell.setNote(noteText.getText());
			
			if (useGrade) {
				try {
					cell.setGrade(Double.parseDouble(gradeText.getText()));
					// If there is no exception thrown by
					// the previous statement, we want to
					// do this stuff, otherwise, not.
					hide();
					dispose();
				} catch (NumberFormatException e2) {
					JOptionPane.showMessageDialog(this, "Grade was not a number.");
					// Don't do anything, let the user
					// try to fix it rather than
					// just closing the window.
				}
			} else {
				hide();
				dispose();
			}
		} catch (RemoteException e1) {
			JOptionPane.showMessageDialog(this, "Exception while trying to submit changes!");
			e1.printStackTrace();
		}
	}


	private TableCell cell;
	private JTextArea noteText;
	private JTextField gradeText;
	private boolean useGrade;
}

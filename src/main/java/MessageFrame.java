/*
 * Shows a message with an OK button in its own frame, titled "Message" unless a title is given.
 * Each showFrame call adds a label and a button to the content pane.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MessageFrame extends JFrame {
	public void showFrame(String message) {
		showFrame(message, "Message");
	}
	
	
	public void showFrame(String message, String title) {
		setTitle(title);
		getContentPane().setLayout(new GridLayout(2, 1));
		getContentPane().add(new JLabel(message));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				done();
			}
		});
		getContentPane().add(okButton);
		setSize(getPreferredSize());
		
		show();
	}
	
	
	/**
	 * Pressing OK hides and disposes the frame.
	 */
	private void done() {
		hide();
		dispose();
	}
}

/*
 * Shows a login form with a message, a text field and a password field. The constructor blocks the
 * calling thread until Done or Cancel is pressed, and the Swing listener thread wakes it through
 * this object's monitor. After it returns, the caller reads getButtonCode and the two text
 * getters, and then calls done to close the window.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LoginFrame extends JFrame {
	/**
	 * code holds one of these three values; it starts at NOTHING_CLICKED.
	 */
	public static final int NOTHING_CLICKED = -1;
	public static final int DONE_CLICKED = 0;
	public static final int CANCEL_CLICKED = 1;


	public LoginFrame(String message, String fieldLabelText,
			String passwordLabelText) {
		getContentPane().setLayout(new GridLayout(4, 1));
		getContentPane().add(new JLabel(message));
		
		JPanel fieldPanel = new JPanel(new BorderLayout());
		fieldPanel.add("West", new JLabel(fieldLabelText));
		field = new JTextField();
		fieldPanel.add("Center", field);
		getContentPane().add(fieldPanel);
		
		JPanel passwordPanel = new JPanel(new BorderLayout());
		passwordPanel.add("West", new JLabel(passwordLabelText));
		passwd = new JPasswordField();
		passwordPanel.add("Center", passwd);
		getContentPane().add(passwordPanel);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				code = DONE_CLICKED;
				sendWake();
			}
		});
		buttonPanel.add(doneButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				code = CANCEL_CLICKED;
				sendWake();
			}
		});
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel);
		
		setSize(getPreferredSize());
		show();
		
		// Since this call is inside the constructor, creating the frame does not return until a
		// button is pressed.
		waitTilClicked();
	}


	/**
	 * The loop rechecks code after each wake, so a wake-up with no click sets it waiting again. An
	 * interrupt ends the wait while code may still be NOTHING_CLICKED.
	 */
	public synchronized void waitTilClicked() {
		try {
			while (code == NOTHING_CLICKED) {
				wait();
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * notifyAll needs the monitor, which is why this is synchronized; it wakes the thread blocked
	 * in waitTilClicked.
	 */
	private synchronized void sendWake() {
		notifyAll();
	}


	public int getButtonCode() {
		return code;
	}


	public String getFieldText() {
		return field.getText();
	}


	public String getPasswordText() {
		// JPasswordField only hands out a char array.
		return new String(passwd.getPassword());
	}
	
	
	/**
	 * The frame stays open after a click until the caller calls this.
	 */
	public void done() {
		hide();
		dispose();
	}


	private int code = NOTHING_CLICKED;
	private JTextField field;
	private JPasswordField passwd;
}

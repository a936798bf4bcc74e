/*
 * Shows a window listing the class sections that the section database returns for one user and
 * lets that user open or reload them and change their password, while an instructor can also edit
 * users and add or delete sections. setupGUI fetches the sections once and builds a JList whose
 * row i names sections.get(i), so a selected index picks a ClassSection directly. If that fetch
 * throws, sectionList stays null; every action that reads the list checks for this first, and the
 * instructor menu is left out. updateSections refetches and replaces both the Vector and the list
 * data together, so the two stay index-aligned.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SectionSelectionFrame extends JFrame {
    /**
     * The user and database are stored before setupGUI runs, because setupGUI reads both fields.
     */
    public SectionSelectionFrame(UserObject u, SectionDatabase db) {
        super();
        user = u;
        sectionDatabase = db;
        setupGUI();
    }
    
    private void setupGUI() {
        getContentPane().setLayout( new BorderLayout() );
        // One try covers both remote steps; if either throws RemoteException, sectionList is never
        // assigned and remains null, which later methods treat as "no list".
        try {
            remoteUser = new RemoteUserImpl(user);
            sections = sectionDatabase.getSections(user);
            // Names are copied in Vector order, so list row i always names sections.get(i); for
            // example, a Vector of three sections gives a three-row list.
            String[] sectionNames = new String[sections.size()];
            for (int i = 0; i < sectionNames.length;i++)
                sectionNames[i] = ((ClassSection)sections.get(i)).getName();
            sectionList = new JList(sectionNames);
            sectionList.addMouseListener  //override mouse click handler
                (new MouseAdapter() {
                    // Only a double click (click count 2) opens the section, doing the same as the
                    // View button; single clicks just change the selection.
                    public void mouseClicked(MouseEvent evt)
                    { if (evt.getClickCount() == 2)   
                            viewSection();
                    }
                }
                );
            getContentPane().add("Center",sectionList);
            //setup view button.
            JButton viewButton = new JButton("View Section");
            viewButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        viewSection();
                    }}
                );
            getContentPane().add("South", viewButton);
        }
        catch (RemoteException r) {
            System.out.println("For an unknown reason a Remote Exception was " +
                               "thrown creating the student data frame.");
            r.printStackTrace();
        }
        // The File menu is built outside the try, so it still appears when the section list could
        // not be loaded.
        JMenuBar menubar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem item = new JMenuItem("View Section");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { 
                viewSection(); }});
        menu.add(item);
        item = new JMenuItem("Update Sections");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { 
                updateSections(); }});
        menu.add(item);
        item = new JMenuItem("Change Password");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { 
                changePassword(); }});
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem("Close"); //Add a close option to the menu.
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { 
                // Close hides and disposes only this frame and leaves any open section windows
                // alone.
                hide();
                dispose(); }});
        menu.add(item);
        menubar.add(menu);
        
        // Instructor options are added only for an InstructorUser and only when the list exists,
        // because Delete Section depends on a selection in it.
        if (user instanceof InstructorUser && sectionList != null) {
            menu = new JMenu("Instructor Options");
            item = new JMenuItem("Edit Users");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    editUsers(); }});
            menu.add(item);
            item = new JMenuItem("Add Section");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    createSection(); }});
            menu.add(item);
            item = new JMenuItem("Delete Section");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    deleteSection(); }});
            menu.add(item);
            menubar.add(menu);

        }
        
        setJMenuBar(menubar);
        
        setSize(300,300);
    }

    /**
     * Needs both a list and a selection; the selected row index is used directly as an index into
     * sections, which relies on both being filled in the same order.
     */
    private void viewSection() {
        if (sectionList == null) {
            JOptionPane.showMessageDialog(this,"What not able to create list of sections.  "+
               "Nothing to view.");
            return;
        }
        // getSelectedIndex returns -1 when no row is selected.
        if (sectionList.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this,"You must select a section to view.");
            return;
        }
        try {
            new SectionFrame( ((ClassSection)sections.get(sectionList.getSelectedIndex())),
                              user ).show();
            
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"There was a RemoteException trying to " +
                                      "bring up the section display.");
            r.printStackTrace();
        }
    }

    /**
     * Reloads the sections from the server for the same user; setListData replaces the list model,
     * which also clears the current selection.
     */
    private void updateSections() {
        if (sectionList == null) {
            JOptionPane.showMessageDialog(this,"What not able to create list of sections.  "+
               "Nothing to update.");
            return;
        }
        try {
            // sections is reassigned before the list data changes; if getSections throws, both
            // keep their old contents and stay aligned.
            sections = sectionDatabase.getSections(user);
            String[] sectionNames = new String[sections.size()];
            for (int i = 0; i < sectionNames.length; i++)
                sectionNames[i] = ((ClassSection)sections.get(i)).getName();
            sectionList.setListData(sectionNames);
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"Couldn't get the list of sections from the server.");
            r.printStackTrace();
        }
        
    }
    /**
     * Runs three input dialogs; showInputDialog returns null on cancel, which aborts. The old
     * password is checked locally with user.checkPassword before anything is sent to the server.
     */
    private void changePassword() {
        String oldPasswordAttempt = JOptionPane.showInputDialog(this,"Enter your old password.");
        if (oldPasswordAttempt == null) //cancelled
            return;
        if (user.checkPassword(oldPasswordAttempt)) {
            String newPassword = JOptionPane.showInputDialog(this,"Enter your new password.");
            if (newPassword == null) //cancelled
                return;
            String newPasswordCheck = JOptionPane.showInputDialog(this,"re-enter your new password. (For verification.)");
            // If the verification dialog is cancelled, newPasswordCheck is null, equals returns
            // false, and the mismatch message is shown.
            if (!newPassword.equals(newPasswordCheck))
                JOptionPane.showMessageDialog(this,"Passwords did not match.");
            else { //passwords matched, send the change to the server
                // The change is sent through the user database that the section database returns
                // for this user.
                try { sectionDatabase.getUserDatabase(user).changePassword(user, newPassword); }
                catch (RemoteException r) {
                    JOptionPane.showMessageDialog(this,"RemoteException occured trying to " +
                                              "change the password.");
                    r.printStackTrace();
                }
            }
        }
        else
            JOptionPane.showMessageDialog(this,"Incorrect password provided.");
    }

    /**
     * Fetches the user database remotely and opens an EditUserFrame on it; a failed fetch shows a
     * message and opens nothing.
     */
    private void editUsers() {
        try { (new EditUserFrame(user, sectionDatabase.getUserDatabase(user))).show(); }
        catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"RemoteException occured trying to get user database.");
            r.printStackTrace();
        }
    }
    
    private void createSection() {
        (new CreateSectionFrame(user,sectionDatabase)).show();
    }
    
    /**
     * Applies the same list and selection checks as viewSection, then asks for confirmation; any
     * answer other than Yes, including closing the dialog, aborts.
     */
    private void deleteSection() {
        if (sectionList == null) {
            JOptionPane.showMessageDialog(this,"What not able to create list of sections.  "+
               "Nothing to delete.");
            return;
        }
        if (sectionList.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this,"You must select a section to delete.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this,"Are you sure you want to delete section "+
               sectionList.getSelectedValue() + "?", "Delete Confirmation", JOptionPane.YES_NO_OPTION)
                != JOptionPane.YES_OPTION)
            return;
        try {
            // The section is removed by its displayed name, not by index, and the list is then
            // reloaded so that the entry disappears.
            sectionDatabase.removeSection(user, (String)sectionList.getSelectedValue());
            updateSections();
        } catch (RemoteException r) {
            JOptionPane.showMessageDialog(this,"There was a RemoteException trying to " +
                               "remove the section.");
            r.printStackTrace();
        }
    }

    /**
     * Null when the initial fetch failed, which makes it act as a flag for the other methods.
     */
    private JList sectionList;
    private UserObject user;
    private RemoteUserImpl remoteUser;
    /**
     * Holds ClassSection objects in the same order as the rows of sectionList.
     */
    private Vector sections;
    private SectionDatabase sectionDatabase;
}

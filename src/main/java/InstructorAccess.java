import javax.swing.JFrame;

public class InstructorAccess {
    private JFrame frame;

    /**
     * The body is empty, so running this class opens no window.
     */
    public static void main(String[] args) {
    }
}

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Does the applet host's part for SubmissionApp, as the JDK has no applet
 * viewer: the Server parameter is the first argument.
 * 
 * java -Djava.rmi.server.hostname=localhost -cp target/classes examples/AppletHost.java //localhost:1099/SubmitServer
 */
public class AppletHost {
	public static void main(final String[] args) throws Exception {
		SubmissionApp applet = new SubmissionApp();
		applet.setStub(new AppletStub() {
			public String getParameter(String name) {
				return name.equals("Server") ? args[0] : null;
			}
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		JFrame frame = new JFrame("SubmissionApp");
		frame.getContentPane().add(applet);
		frame.setSize(200, 100);
		frame.show();
	}
}

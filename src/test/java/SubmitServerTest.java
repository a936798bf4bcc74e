/*
 * Runs the server end to end over RMI: a registry on a free port, a bound SubmitServerImpl, and
 * then calls only through the looked-up stub to create users and a section with three columns,
 * enter a grade as instructor and read it as a student. A second SubmitServerImpl built from the
 * same file arguments must then find the saved users, columns and grade.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.junit.Test;

public class SubmitServerTest {
	@Test
	public void rootBuildsASectionOverRmiAndARestartFindsIt() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed so the registry can take
		// it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Registry registry = LocateRegistry.createRegistry(port);
		String[] args = {"-userfile", "RmiUser.bin", "-sectionfile", "RmiSection.bin"};
		String name = "//localhost:" + port + "/SubmitServer";
		Naming.rebind(name, new SubmitServerImpl(args));

		SubmitServer server = (SubmitServer) Naming.lookup(name);
		UserDatabase users = server.getUserDatabase();
		SectionDatabase sections = server.getSectionDatabase();
		UserObject root = users.validateUser("root", "root");
		UserObject ann = users.createUser(new StudentUser("ann", "1", "pw", "Ann"));
		UserObject bob = users.createUser(new StudentUser("bob", "2", "pw", "Bob"));
		ClassSection section = sections.createSection(root, "RmiSection");
		Vector students = new Vector();
		students.add(ann);
		students.add(bob);
		section.getRemoteUserColumn().setStudents(students);
		section.appendColumn(new NumericColumn.NumericColumnConstructor("Quiz"), 0);
		section.appendColumn(new CodeColumn.CodeColumnConstructor("Code"), 1);
		section.appendColumn(new FormulaColumn.FormulaColumnConstructor("Total"), 2);

		SectionData data = section.getData(root);
		assertTrue(data instanceof InstructorSectionData);
		assertEquals("bob", data.getStudentName(1));
		((TableCell) data.getValueAt(0, 1)).setGrade(90);
		section.save();

		SectionData annData = sections.getSection(ann, "RmiSection").getData(ann);
		assertTrue(annData instanceof StudentSectionData);
		// The student's view gives text rather than a cell, so the grade set in the instructor's
		// view reads as 90.0.
		assertEquals("90.0", annData.getValueAt(0, 1));

		SubmitServerImpl restarted = new SubmitServerImpl(args);
		UserObject root2 = restarted.getUserDatabase().validateUser("root", "root");
		SectionData reloaded = restarted.getSectionDatabase().getSection(root2, "RmiSection").getData(root2);
		assertEquals(4, reloaded.getColumnCount());
		assertEquals("Quiz", reloaded.getColumnName(1));
		assertEquals("Code", reloaded.getColumnName(2));
		assertEquals("Total", reloaded.getColumnName(3));
		assertEquals(90.0, ((TableCell) reloaded.getValueAt(0, 1)).getGrade(), 0);
		assertEquals(bob, reloaded.getStudent(1));
		assertEquals(ann, restarted.getUserDatabase().validateUser("ann", "pw"));
		// Forced unexport frees the registry's port even while calls are in progress.
		UnicastRemoteObject.unexportObject(registry, true);
	}
}

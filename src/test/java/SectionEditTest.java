/*
 * Exercises editing a class section: deleting and renaming columns, changing the student list,
 * notes, summary rows, member rights and formula columns. All tests share one user file and three
 * students made once, and each builds its own section through section, which sets the students and
 * adds a numeric column Quiz at index 1. Tests of saving build a second ClassSectionImpl from the
 * section name alone and read the columns back.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class SectionEditTest {
	/**
	 * Shared by all tests: the user file and its three students are made once, before any test
	 * runs.
	 */
	private static UserDatabaseImpl users;
	private static UserObject root, ann, bob, cat;

	@BeforeClass
	public static void makeUsers() throws Exception {
		users = new UserDatabaseImpl("EditUser.bin");
		root = users.validateUser("root", "root");
		ann = users.createUser(new StudentUser("ann", "1", "pw", "Ann"));
		bob = users.createUser(new StudentUser("bob", "2", "pw", "Bob"));
		cat = users.createUser(new StudentUser("cat", "3", "pw", "Cat"));
	}

	/** Makes a section with the given students and a numeric column "Quiz". */
	private static ClassSectionImpl section(String name, UserObject[] students) throws Exception {
		ClassSectionImpl section = new ClassSectionImpl(root, name, users);
		section.getUserData().setStudents(new Vector(Arrays.asList(students)));
		// Appended at position 0, the new column becomes column 1, after the user column.
		section.appendColumn(new NumericColumn.NumericColumnConstructor("Quiz"), 0);
		return section;
	}

	private static void click(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			// JMenu.getItem gives null for entries that are not menu items, such as separators,
			// hence the check; every item with matching text is clicked, not just the first.
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text))
					menu.getItem(j).doClick();
		}
	}

	@Test
	public void aDeletedColumnStaysDeletedAfterSaveAndReload() throws Exception {
		ClassSectionImpl section = section("DeleteSection", new UserObject[] {ann});
		section.appendColumn(new CodeColumn.CodeColumnConstructor("Code"), 1);
		SectionData data = section.getData(root);
		JTable table = new JTable(data);
		data.setTable(table);
		JMenuBar bar = data.getMenuBar(new JMenuItem("Close"));
		// Column 0 is the user column; deleting it must leave all three columns in place.
		table.setColumnSelectionInterval(0, 0);
		click(bar, "Delete Column");
		assertEquals(3, data.getColumnCount());
		table.setColumnSelectionInterval(2, 2);
		click(bar, "Delete Column");
		assertEquals(2, data.getColumnCount());
		assertTrue(data.isAltered());
		data.save();

		ClassSectionImpl reloaded = new ClassSectionImpl("DeleteSection", users);
		assertEquals(2, reloaded.getNumColumns());
		assertEquals("Quiz", reloaded.getColumn(1).getName());
	}

	@Test
	public void aRenamedNumericColumnReloadsUnderItsNewName() throws Exception {
		ClassSectionImpl section = section("RenameSection", new UserObject[] {ann});
		section.update(0, 1, new NumericCell(85));
		((RemoteNumericColumn) section.getColumn(1)).setName("Midterm");
		section.save();

		ClassSectionImpl reloaded = new ClassSectionImpl("RenameSection", users);
		assertEquals("Midterm", reloaded.getColumn(1).getName());
		assertEquals(85, reloaded.getColumn(1).getCell(0).getGrade(), 0);
	}

	@Test
	public void gradesFollowTheirStudentsWhenTheListChanges() throws Exception {
		ClassSectionImpl section = section("ReorderSection", new UserObject[] {ann, bob});
		section.appendColumn(new CodeColumn.CodeColumnConstructor("Code"), 1);
		section.update(0, 1, new NumericCell(90));
		section.update(1, 1, new NumericCell(70));
		// The first student leaves, the second moves up to row 0 and a third one is new.
		section.getUserData().setStudents(new Vector(Arrays.asList(new UserObject[] {bob, cat})));

		// Row 0 now holds the 70 entered for the student who was in row 1, and the new student's
		// row has no numeric grade.
		assertEquals(70, section.getColumn(1).getCell(0).getGrade(), 0);
		assertFalse(section.getColumn(1).getCell(1).isNumeric());
		// The code column follows the new list and gives the new student a fresh code cell.
		assertEquals(2, section.getColumn(2).getNumRows());
		assertTrue(section.getColumn(2).getCell(1) instanceof CodeCell);
	}

	@Test
	public void aStudentsNoteStaysWhenTheListIsSetAgain() throws Exception {
		ClassSectionImpl section = section("NoteSection", new UserObject[] {ann, bob});
		section.getUserData().setNote(bob, "late");
		section.getUserData().setStudents(new Vector(Arrays.asList(new UserObject[] {ann, bob})));
		assertEquals("late", section.getUserData().getCell(1).getNote());
	}

	@Test
	public void summaryRowsCountOnlyGradedCells() throws Exception {
		// Four rows, the last with no Quiz grade, so the summary rows sit at 4, 5 and 6.
		ClassSectionImpl section = section("SummarySection", new UserObject[] {ann, bob, cat, root});
		section.appendColumn(new CodeColumn.CodeColumnConstructor("Code"), 1);
		section.update(0, 1, new NumericCell(70));
		section.update(1, 1, new NumericCell(100));
		section.update(2, 1, new NumericCell(80));
		((CodeCell) section.getColumn(2).getCell(0)).setGrade(60);

		PassedTableColumn quiz = section.getColumn(1).makePassedTableColumn();
		// Only the three entered grades count: (70 + 100 + 80) / 3; counting the empty row too
		// would give 62.5.
		assertEquals(250.0 / 3, quiz.getCell(4).getGrade(), 1e-9);
		// 80 is the middle of 70, 80 and 100.
		assertEquals(80, quiz.getCell(5).getGrade(), 0);
		double m = 250.0 / 3;
		// Divides by 3, the number of grades, not by 2.
		double std = Math.sqrt(((70 - m) * (70 - m) + (100 - m) * (100 - m) + (80 - m) * (80 - m)) / 3);
		assertEquals(std, quiz.getCell(6).getGrade(), 1e-9);

		PassedTableColumn code = section.getColumn(2).makePassedTableColumn();
		assertEquals(60, code.getCell(4).getGrade(), 0);
		// A single grade of 60 gives mean 60 and deviation 0.
		assertEquals(0, code.getCell(6).getGrade(), 0);
	}

	@Test
	public void memberListsSetThroughTheUserColumnGiveTheNewRights() throws Exception {
		ClassSectionImpl section = section("MemberSection", new UserObject[] {ann, bob});
		// The assertions below show that the first list given to setUsers grants view rights and
		// the second edit rights.
		PassedUserColumn column = (PassedUserColumn) section.getUserData().makePassedTableColumn();
		column.setUsers(new Vector(Arrays.asList(new UserObject[] {ann})),
			new Vector(Arrays.asList(new UserObject[] {cat})), new Vector(Arrays.asList(new UserObject[] {root})));

		assertEquals("ann", column.getCell(0).toString());
		// Setting a row's user here changes only this column's cell; the rights below still follow
		// the lists given to setUsers, so the dropped student has none.
		column.setCell(bob, 1);
		assertEquals("bob", column.getCell(1).toString());
		assertEquals(ClassSection.VIEW_RIGHTS, section.rights(ann));
		assertEquals(ClassSection.NO_RIGHTS, section.rights(bob));
		assertEquals(ClassSection.EDIT_RIGHTS, section.rights(cat));
		assertTrue(section.getData(cat) instanceof InstructorSectionData);
	}

	@Test
	public void formulasReadHyphenatedNamesAndGiveZeroForRowsWithNoGrades() throws Exception {
		ClassSectionImpl section = section("FormulaSection", new UserObject[] {ann, bob});
		section.appendColumn(new NumericColumn.NumericColumnConstructor("Quiz-2"), 1);
		// Quiz* matches both Quiz and Quiz-2, and [Quiz-2] must be read as one name: the expected
		// 4 is its grade, where Quiz minus 2 would give 0.
		String[] formulas = {"[Quiz-2]", "min([Quiz*])", "rms([Quiz*])"};
		for (int i = 0; i < formulas.length; i++) {
			// The formula columns are appended after Quiz-2 and land at indices 3, 4 and 5.
			section.appendColumn(new FormulaColumn.FormulaColumnConstructor("F" + i), 2 + i);
			((FormulaColumn) section.getColumn(3 + i)).setFormula(formulas[i]);
		}
		section.update(0, 1, new NumericCell(2));
		section.update(0, 2, new NumericCell(4));

		SectionData data = section.getData(root);
		// The second student has no grades at all, so min gives 0.
		assertEquals(0, ((TableCell) data.getValueAt(1, 4)).getGrade(), 0);
		assertEquals(4, ((TableCell) data.getValueAt(0, 3)).getGrade(), 0);
		assertEquals(2, ((TableCell) data.getValueAt(0, 4)).getGrade(), 0);
		// rms of 2 and 4 is expected as 1: both lie 1 from their mean 3.
		assertEquals(1, ((TableCell) data.getValueAt(0, 5)).getGrade(), 1e-9);
	}
}

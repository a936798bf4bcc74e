/*
 * Checks UserDatabaseImpl directly, each test on its own user file: the root user of a new file,
 * refused numbers and names, password changes, lookups that need a valid caller, deletion, and
 * that users and keys survive a new instance built from the same file.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class UserDatabaseImplTest {
	@Test
	public void rootStartsANewFileAndPasswordsAreChecked() throws Exception {
		UserDatabaseImpl users = new UserDatabaseImpl("RootUser.bin");
		UserObject root = users.validateUser("root", "root");
		assertTrue(root instanceof InstructorUser);
		assertEquals(0, root.getKey());
		assertNull(users.validateUser("root", "wrong"));
		assertNull(users.validateUser("nobody", "root"));
	}

	@Test
	public void takenNumbersAndNamesAreRefused() throws Exception {
		UserDatabaseImpl users = new UserDatabaseImpl("TakenUser.bin");
		UserObject ann = users.createUser(new StudentUser("ann", "1", "pw", "Ann"));
		UserObject bob = users.createUser(new StudentUser("bob", "2", "pw", "Bob"));
		assertTrue(ann.getKey() > 0 && bob.getKey() > 0 && ann.getKey() != bob.getKey());
		// The name is free but the number 1 is taken, and createUser checks only the number.
		assertNull(users.createUser(new StudentUser("other", "1", "pw", "Other")));
		assertNull(users.changeName(bob, "ann"));
		assertEquals("robert", users.changeName(bob, "robert").getName());
	}

	@Test
	public void aPasswordChangeKeepsOldCopiesValidAndSurvivesARestart() throws Exception {
		UserDatabaseImpl users = new UserDatabaseImpl("RestartUser.bin");
		UserObject root = users.validateUser("root", "root");
		UserObject ann = users.createUser(new StudentUser("ann", "1", "pw", "Ann"));
		UserObject bob = users.createUser(new StudentUser("bob", "2", "pw", "Bob"));
		UserObject newAnn = users.changePassword(ann, "new");
		// The copy from before the change stays valid, but its old password no longer logs in.
		assertTrue(users.checkUser(ann));
		assertNull(users.validateUser("ann", "pw"));
		assertEquals(newAnn, users.validateByNumber("1", "new"));
		// A caller that was never stored gets null whatever name it asks for.
		assertNull(users.getUserByName(new StudentUser("x", "9", "pw", "X", 42), "ann"));
		assertEquals(newAnn, users.getUserByNumber(root, "1"));
		users.deleteUser(bob);

		UserDatabaseImpl restarted = new UserDatabaseImpl("RestartUser.bin");
		assertNotNull(restarted.validateUser("ann", "new"));
		assertFalse(restarted.checkNameExists("bob"));
		// getUpdatedSelf matches by key, so the stale copy leads to the changed user read from the
		// file.
		assertEquals(newAnn, restarted.getUpdatedSelf(ann));
		// The reloaded users are new objects read from the file, so finding them in a HashSet
		// needs hashCode to agree with equals.
		HashSet known = new HashSet(Arrays.asList(new UserObject[] {root, newAnn}));
		assertTrue(known.contains(restarted.validateUser("root", "root")));
		assertTrue(known.contains(restarted.getUpdatedSelf(ann)));
	}

	@Test
	public void aDeletedUsersKeyIsNotGivenAgainAndHisCopyStays() throws Exception {
		UserDatabaseImpl users = new UserDatabaseImpl("DeletedUser.bin");
		UserObject ann = users.createUser(new StudentUser("ann", "1", "pw", "Ann"));
		users.deleteUser(ann);
		// With no stored user of that key left, the argument itself comes back.
		assertSame(ann, users.getUpdatedSelf(ann));
		UserObject bob = users.createUser(new StudentUser("bob", "2", "pw", "Bob"));
		assertTrue(bob.getKey() > ann.getKey());
		users.deleteUser(bob);

		// A fresh instance reads the key counter from the file, so the new key still passes the
		// deleted user's.
		UserObject cat = new UserDatabaseImpl("DeletedUser.bin").createUser(new StudentUser("cat", "3", "pw", "Cat"));
		assertTrue(cat.getKey() > bob.getKey());
	}
}

/*
 * Checks compiling in code columns and the folder copy of TransferFile, on real files relative to
 * the working directory. Each compile test builds a one-student section through codeColumn, hands
 * it sources written by source, and reads javac's messages back.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class CodeCompileTest {
	/** Writes a source file into its own folder and returns the file. */
	private static File source(String folder, String className, String text) throws Exception {
		File dir = new File(folder);
		dir.mkdirs();
		File file = new File(dir, className + ".java");
		FileOutputStream out = new FileOutputStream(file);
		TextIO.writeLine(text, out);
		out.close();
		return file;
	}

	/** Makes a section with one student and a code column compiled by javac. */
	private static CodeColumn codeColumn(String name) throws Exception {
		// The user file is named after the section, so each test has its own; a file left by an
		// earlier run is loaded rather than made new.
		UserDatabaseImpl users = new UserDatabaseImpl(name + ".bin");
		ClassSectionImpl section = new ClassSectionImpl(users.validateUser("root", "root"), name, users);
		section.update(0, 0, new UserCell(users.createUser(new StudentUser("ann", "1", "pw", "Ann"))));
		section.appendColumn(new CodeColumn.CodeColumnConstructor("HW"), 0);
		// Index 1 is the appended column, since update filled column 0 with the user cell.
		CodeColumn column = (CodeColumn) section.getColumn(1);
		column.setCompileCommand("javac *.java");
		return column;
	}

	@Test
	public void compileLogHoldsJavacErrorsAndGoodCodeCompiles() throws Exception {
		CodeColumn column = codeColumn("CompileSection");
		CodeCell cell = (CodeCell) column.getCell(0);
		cell.submitCode(TransferFile.createTransferFile(source("bad", "Bad", "class Bad { int x = ; }")));
		cell.submitCode(TransferFile.createTransferFile(source("good", "Good", "class Good { }")));

		// compileCode takes the submission index, 0 being the first submitCode call; javac reports
		// an error as file name, line number and the word error.
		assertTrue(cell.compileCode(0).indexOf("Bad.java:1: error") >= 0);
		assertEquals("", cell.compileCode(1));
		// The class is compiled into the column's directory, under the student's name and a Sub
		// folder numbered by the submission index.
		assertTrue(new File(column.getDirectory(), "ann/Sub1/Good.class").exists());
	}

	@Test
	public void compileTestCompilesTheCodeHandedInForTest() throws Exception {
		CodeColumn column = codeColumn("TestCompileSection");
		CodeCell cell = (CodeCell) column.getCell(0);
		cell.submitTestCode(TransferFile.createTransferFile(source("bad", "Bad", "class Bad { int x = ; }")));
		assertTrue(cell.compileTest().indexOf("Bad.java:1: error") >= 0);
	}

	@Test
	public void transferFileCopiesAFolderGivenByARelativePath() throws Exception {
		source("relative/inner", "Copied", "class Copied { }");
		TransferFile.main(new String[] {"relative", "copy"});
		// The copy keeps the source folder's own name and its nested folders under the
		// destination.
		assertTrue(new File("copy/relative/inner/Copied.java").exists());
	}
}

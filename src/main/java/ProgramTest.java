public interface ProgramTest
{
	/** Runs the test with input passed, returns output from the program. */
	public TestResult runTest(Object input);

	/** Name of the test. */
	public String getName();

	/** Description of the test. */
	public String getDescription();

	/** Returns the class of the files that this test produces. */
	public String getExpectedType();

	/** Returns true if the given file is the correct type for this test. */
	public boolean checkType(Object o);
}

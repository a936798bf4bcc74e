import java.io.Serializable;

/**
 * The result of a test.  Currently carries no data.
 */
public class TestResult implements Serializable {
}

/*
 * Static helpers for whitespace-separated tokens and newline-terminated lines on raw byte streams,
 * one byte per character, using the platform default charset.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextIO {

	/**
	 * Skips bytes up to and including space, then collects bytes until another such byte or end of
	 * stream. At end of stream the result is empty.
	 */
	public static String readString(InputStream in) throws IOException {
		StringBuffer b = new StringBuffer();
		int c;
		c = in.read();
		while (c <= ' ' && c > -1)
			c = in.read();
		while (c > ' ') {
			b.append((char) c);
			c = in.read();
		}
		return new String(b);
	}

	/**
	 * Skips leading control bytes, so blank lines are passed over but leading spaces are kept. The
	 * '\n' is dropped, and any '\r' before it is kept.
	 */
	public static String readLine(InputStream in) throws IOException {
		StringBuffer b = new StringBuffer();
		int c;
		c = in.read();
		while (c < ' ' && c > -1)
			c = in.read();
		while (c != '\n' && c > -1) {
			b.append((char) c);
			c = in.read();
		}
		return new String(b);
	}

	public static void writeString(String str, OutputStream out)
			throws IOException {
		out.write(str.getBytes());
	}

	public static void writeLine(String str, OutputStream out)
			throws IOException {
		byte end[] = { '\n' };
		out.write(str.getBytes());
		out.write(end);
	}
}

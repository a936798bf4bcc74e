/*
 * Captures a file, a directory tree or a group of files in memory as a serializable tree of
 * compressed contents, which can later be written out under another directory. The static
 * factories choose the node type: a plain file becomes SingleTransferFile, a directory becomes
 * TransferDirectory, which recursively wraps its entries, and several files become
 * TransferCollection. write(File) takes the base path, which is the source's parent directory, and
 * each node recreates its absolute path with that prefix removed beneath the destination. Every
 * node also implements TreeNode with parent links, so the tree can be shown in a Swing tree.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.swing.tree.TreeNode;

/**
 * Used for transfering files.
 */
public abstract class TransferFile implements Serializable, TreeNode {
	/**
	 * Copies the file or directory named by the first argument into the directory named by the
	 * second.
	 */
	public static void main(String args[]) {
		if (args.length < 2) {
			System.out.println("Specify a file to copy and a destination directory.");
			return;
		}
		try {
			TransferFile tf = createTransferFile(new File(args[0]));
			tf.write(new File(args[1]));
		} catch (IOException e) {
			System.out.println("IOException thrown in copy process.\n");
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls <code>createTransferFile(File[], TransferFile)</code> to perform the operation.
	 */
	public static TransferFile createTransferFile(File f[]) throws IOException {
		return createTransferFile(f, null);
	}
	
	/**
	 * A null or empty array gives null, a single file is wrapped directly, and several files form
	 * a collection.
	 */
	private static TransferFile createTransferFile(File f[], TransferFile parent) throws IOException{
		if (f == null || f.length < 1)
			return null;
		if (f.length == 1)
			return createTransferFile(f[0]);
		return new TransferCollection(f, parent);
	}
	
	/**
	 * Calls <code>createTransferFile(File, TransferFile)</code> to do
	 * the actual work with null included for the second argument.
	 */
	public static TransferFile createTransferFile(File f) throws IOException{
		return createTransferFile(f, null);
	}
	
	private static TransferFile createTransferFile(File f, TransferFile parent) throws IOException {
		if (f == null)
			return null;
		if (f.isDirectory())
			return new TransferDirectory(f, parent);
		return new SingleTransferFile(f, parent);
	}
	
	/**
	 * Used for copying a directory.  If a file is copied, it does the same thing
	 * as createTransferFile.  
	 * If, however, a directory is encountered in f, its contents are included
	 * instead.  This differs from createTransferFile in that if this is
	 * called when f is a directory, its contents will be copied, not
	 * itself.
	 */
	public static TransferFile createTransferFileOfContents(File f) throws IOException {
		// For example, a directory /a/p holding x and y becomes a collection whose base path is
		// /a/p, so x and y land directly in the destination. An empty directory gives null.
		if (f.isDirectory())
			return createTransferFile(f.listFiles());
		return createTransferFile(f);
	}
	
	/**
	 * Writes this TransferFile to the location specified by f.
	 * 
	 * @param f The directory to write the new directory structure to.
	 * @throws IOException If there is a problem with the files and such.
	 */
	public void write(File f) throws IOException {
		System.out.println("Write called on " + f.getAbsolutePath());
		System.out.println("base is " + getBasePath());
		// For a source /home/a/proj, the base is /home/a, so output goes to dest/proj.
		write(f, getBasePath());
	}
	
	/**
	 * Writes this file into dest, using its path with startPath cut off.
	 */
	protected abstract void write(File dest, String startPath) throws IOException;
	
	/**
	 * Returns the path that written files are made relative to.
	 */
	protected abstract String getBasePath() throws IOException;
	
	private static class SingleTransferFile extends TransferFile {

		/**
		 * The whole file is read into one buffer sized from its length, which is kept in
		 * originalSize so write can size the inflated buffer.
		 */
		public SingleTransferFile(File f, TransferFile parent) throws IOException {
			this.parent = parent;
			file = f;
			FileInputStream in = new FileInputStream(f);
			byte buf[] = new byte[(int)f.length()];
			originalSize = buf.length;
			in.read(buf);
			in.close();
			// Deflated in chunks through this scratch buffer until the deflater reports finished.
			byte tmp[] = new byte[buf.length + 10];
			Deflater d = new Deflater();
			d.setInput(buf);
			d.finish();
			// Compressed output can be larger than the input, so collect it in pieces.
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			while (!d.finished()) {
				int size = d.deflate(tmp);
				compressed.write(tmp, 0, size);
			}
			// end releases the deflater's native resources once all the output is collected.
			d.end();
			data = compressed.toByteArray();
		}

		protected void write(File dest, String startPath) throws IOException {
			System.out.println("Write Single File");
			System.out.println("Dest=" + dest.getAbsolutePath());
			System.out.println("startPath=" + startPath);
			System.out.println("File=" + file.getAbsolutePath());
			byte out[] = new byte[originalSize];
			Inflater i = new Inflater();
			i.setInput(data);
			try {
				// The output buffer is exactly the original length, so one inflate call restores
				// the content.
				i.inflate(out);
			} catch (DataFormatException e) {
				throw new IOException("Zipped data had wrong format\n" + e.toString());
			}
			i.end();
			
			// Removes the base prefix from the source path. The remaining name starts with a
			// separator, and the destination directory path is joined in front of it.
			String name = file.getAbsolutePath().substring(startPath.length());
			String base = dest.getAbsolutePath();
			if (base.charAt(base.length() - 1) != File.separatorChar)
				base = base + File.separator;
			FileOutputStream outStream = new FileOutputStream(base + name);
			try {
				outStream.write(out);
			} finally {
				outStream.close();
			}
		}

		protected String getBasePath() throws IOException {
			return file.getAbsoluteFile().getParentFile().getAbsolutePath();
		}
		
		public boolean getAllowsChildren() {
			return false;
		}

		public TreeNode getChildAt(int childIndex) {
			return null;
		}

		public int getChildCount() {
			return 0;
		}

		public int getIndex(TreeNode node) {
			return -1;
		}

		public boolean isLeaf() {
			return true;
		}

		public TreeNode getParent() {
			return parent;
		}

		public Enumeration children() {
			return null;
		}

		public String toString() {
			return file.getName();
		}

		private File file;
		private byte data[];
		private int originalSize;
	}

	private static class TransferDirectory extends TransferFile {
		/**
		 * Each entry is wrapped recursively with this directory as its parent, so the whole
		 * subtree is read and compressed during construction.
		 */
		public TransferDirectory(File f, TransferFile parent) throws IOException {
			this.parent = parent;
			file = f;
			File files[] = f.listFiles();
			contents = new TransferFile[files.length];
			for (int i = 0; i < files.length; i++)
				contents[i] = TransferFile.createTransferFile(files[i], this);
		}

		protected void write(File dest, String startPath) throws IOException {
			System.out.println("Write Directory");
			System.out.println("Dest=" + dest.getAbsolutePath());
			System.out.println("startPath=" + startPath);
			System.out.println("File=" + file.getAbsolutePath());
			// With startPath /home/a and file /home/a/proj, name is /proj, so the directory
			// dest/proj is created along with any missing parents.
			String name = file.getAbsolutePath().substring(startPath.length());
			System.out.println("Name=" + name);
			File newDir = new File(dest.getAbsolutePath() + name);
			newDir.mkdirs();
			// Children receive the new directory and a startPath extended by this directory's
			// name, so each of them strips exactly its own parent's path.
			for (int i = 0; i < contents.length; i++)
				contents[i].write(newDir, startPath + name);
		}

		protected String getBasePath() throws IOException {
			return file.getAbsoluteFile().getParentFile().getAbsolutePath();
		}
		
		public boolean getAllowsChildren() {
			return true;
		}

		public TreeNode getChildAt(int childIndex) {
			return contents[childIndex];
		}

		public int getChildCount() {
			return contents.length;
		}

		public int getIndex(TreeNode node) {
			for (int i = 0; i < contents.length; i++) {
				if (node == contents[i])
					return i;
			}
			return -1;
		}

		public boolean isLeaf() {
			// An empty directory counts as a leaf, yet it still allows children.
			return contents.length < 1;
		}

		public TreeNode getParent() {
			return parent;
		}

		public Enumeration children() {
			// The array is copied into a Vector to provide the Enumeration that TreeNode requires.
			return new Vector(Arrays.asList(contents)).elements();
		}

		public String toString() {
			return file.getName();
		}

		private File file;
		private TransferFile contents[];
	}
	
	private static class TransferCollection extends TransferFile {
		public TransferCollection(File f[], TransferFile parent) throws IOException {
			this.parent = parent;
			contents = new TransferFile[f.length];
			for (int i = 0; i < f.length; i++)
				contents[i] = TransferFile.createTransferFile(f[i], this);
		}

		/**
		 * Every member is written with the same destination and startPath, so all of them share
		 * one base.
		 */
		protected void write(File dest, String startPath) throws IOException {
			System.out.println("Write collection.");
			for (int i = 0; i < contents.length; i++)
				contents[i].write(dest, startPath);
		}

		protected String getBasePath() throws IOException {
			// The base comes from the first member. It assumes all members share that parent,
			// which holds for the listFiles output used above.
			return contents[0].getBasePath();
		}
		
		public boolean getAllowsChildren() {
			return true;
		}

		public TreeNode getChildAt(int childIndex) {
			return contents[childIndex];
		}

		public int getChildCount() {
			return contents.length;
		}

		public int getIndex(TreeNode node) {
			for (int i = 0; i < contents.length; i++) {
				if (node == contents[i])
					return i;
			}
			return -1;
		}

		public boolean isLeaf() {
			return contents.length < 1;
		}

		public TreeNode getParent() {
			return parent;
		}

		public Enumeration children() {
			return new Vector(Arrays.asList(contents)).elements();
		}

		public String toString() {
			return "Collection";
		}

		private TransferFile contents[];
	}

	/**
	 * Set by each subclass constructor. It is null for the root node.
	 */
	protected TransferFile parent;
}

/*
 * Runs a command, once per class file in the directory named by argv[0], for each class whose
 * direct superclass is UnicastRemoteObject. The other arguments, each followed by a space, form
 * the command prefix, and the class name is appended.
 */
import java.io.File;
import java.io.IOException;
import java.rmi.server.UnicastRemoteObject;

public class RunRMIC
{
	public static void main(String argv[])
	{
		File f = new File(argv[0]);
		String[] files = f.list();

		String command;
		for (int i = 0; i < files.length; i++)
		if (files[i].endsWith(".class"))
		try
		{
			// Dropping the six-character ".class" suffix turns "Foo.class" into "Foo", which loads
			// only as a default-package class.
			Class c = Class.forName(files[i].substring(0, files[i].length() - 6));
			
			if (c.getSuperclass() != null && c.getSuperclass().equals(UnicastRemoteObject.class))
			{
				command = "";
				for (int j = 1; j < argv.length; j++)
					command += argv[j] + " ";
				command += files[i].substring(0, files[i].length() - 6);
				// now we can run it
				System.out.println("Executing " + command);
				// Waiting here runs one command at a time, in directory-listing order.
				try { Runtime.getRuntime().exec(command).waitFor(); }
				catch (IOException e)
				{ e.printStackTrace(); }
				catch (InterruptedException e)
				{ e.printStackTrace(); }
			}
		}
		catch (ClassNotFoundException e)
		{ System.err.println("The class for " + files[i] + " could not be loaded."); e.printStackTrace(); }
	}
}

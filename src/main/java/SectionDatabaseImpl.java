import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * Implementation of The SectionDatabase interface.  This pretty much simply
 * calls the methods of the individual classes.
 *
 */
public class SectionDatabaseImpl extends UnicastRemoteObject implements SectionDatabase
{
	private Vector sections;
	private UserDatabase users;
	private String filename;

	public SectionDatabaseImpl(String filename, UserDatabase users)
		throws RemoteException
	{
		this.filename = filename;
		this.users = users;
		this.sections = new Vector();

		// Get the contents of the sections file.  The file should just be a list
		// of section names with each section on its own line.
		try
		{
			FileInputStream instream = new FileInputStream(filename);

			String sectionName = TextIO.readLine(instream);
			while (sectionName.length() > 0)
			{
				this.sections.add(new ClassSectionImpl(sectionName, users));

				sectionName = TextIO.readLine(instream);
			}

			instream.close();
		}

		catch (FileNotFoundException e)
		{ System.err.println("The section server file was not found."); e.printStackTrace(); }
		catch (RemoteException e)
		{ System.err.println("Somehow we got a remote exception making the section server."); e.printStackTrace(); }
		catch (IOException e)
		{ System.err.println("There was an IOException reading the section server file."); e.printStackTrace(); }
	}

	public Vector getSections(UserObject user)
		throws RemoteException
	{
		// Validate the user.
		if (!users.checkUser(user))
		{
			System.out.println("Possible security problem.  Bad validate for " + user.toString() + "!!!");
			throw new RemoteException("The user could not be valdidated.");
		}

		// find the sections that user has access to and return them in a Vector.
		Vector s = new Vector();
		for (int i=0; i < sections.size(); i++)
		{
			ClassSection cs = (ClassSection)sections.get(i);
			if (cs.rights(user) > ClassSection.NO_RIGHTS)
				s.add(cs);
		}

		return s;
	}

	/**
	 * Returns the actual section data associated with the given section.  If the
	 * user does not have access or the given section does not exist, this
	 * returnes null.
	 */
	public ClassSection getSection(UserObject user, String sectionName)
		throws RemoteException
	{
		// Validate the user.
		if (!users.checkUser(user))
		{
			System.out.println("Possible security problem.  Bad validate for " + user.toString() + "!!!");
			throw new RemoteException("The user could not be valdidated.");
		}

		// find the section object
		for (int i=0; i < sections.size(); i++)
		{
			ClassSection cs = (ClassSection)sections.get(i);
			if (sectionName.equals(cs.getName()))
				if (cs.rights(user) > ClassSection.NO_RIGHTS)
					return cs;
		}

		return null;
	}

	public synchronized ClassSection createSection(UserObject user, String sectionName)
		throws RemoteException
	{
		// Validate the user.
		if (!users.checkUser(user))
		{
			System.out.println("Possible security problem.  Bad validate for " + user.toString() + "!!!");
			throw new RemoteException("The user could not be valdidated.");
		}

		// for now the only one that can create the section is the instructor
		if (!(user instanceof InstructorUser))
			return null;

		// check to see if it exists.
		for (int i = 0; i < sections.size(); i++)
		if (sectionName.equals(((ClassSection)sections.get(i)).getName()))
			throw new RemoteException("A section with that name already exists.");

		// add the section to the list.
		ClassSection cs = new ClassSectionImpl(user, sectionName, users);
		sections.add(cs);

		try { writeSectionsFile(); }
		catch (IOException e)
		{ throw new RemoteException("There was an IOException writing the sections file.", e); }

		return cs;
	}

	public void removeSection(UserObject user, String sectionName)
		throws RemoteException
	{
		// Validate the user.
		if (!users.checkUser(user))
		{
			System.out.println("Possible security problem.  Bad validate for " + user.toString() + "!!!");
			throw new RemoteException("The user could not be valdidated.");
		}

		// for now only the instructor gets to do this.
		if (!(user instanceof InstructorUser))
			return;

		// remove the appropriate section
		for (int i = 0; i < sections.size(); i++)
		{
			ClassSection cs = (ClassSection)sections.get(i);
			if (sectionName.equals(cs.getName()) && cs.rights(user) >= ClassSection.OWNER_RIGHTS)
				sections.remove(i);
		}

		// write out the new list
		try { writeSectionsFile(); }
		catch (IOException e)
		{ throw new RemoteException("There was an IOException writing the sections file.", e); }
	}

	public UserDatabase getUserDatabase(UserObject user)
		throws RemoteException
	{
		// Validate the user.
		if (!users.checkUser(user))
		{
			System.out.println("Possible security problem.  Bad validate for " + user.toString() + "!!!");
			throw new RemoteException("The user could not be valdidated.");
		}
		
		return this.users;
	}

	private void writeSectionsFile()
		throws IOException
	{ 
		FileOutputStream ostream = new FileOutputStream(this.filename);
		try {
			for (int i = 0; i < sections.size(); i++)
				TextIO.writeLine(((ClassSection)sections.get(i)).getName(), ostream);
		} finally {
			ostream.close();
		}
	}
}

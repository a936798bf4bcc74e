import java.rmi.RemoteException;

import javax.swing.JTable;

/**
 * This class implements a TableCell using the Singleton pattern.  It represents cell for a student that is
 * not the current client.  In other words, cells that don't belong to the current user are replaced by the
 * BlankPassedCell to prevent another user from seeing the grades or notes.
 */
public class BlankPassedCell implements TableCell {
	
	private BlankPassedCell(){}
	
	public static BlankPassedCell getCell(){
		return cell;
	}

	public void edit(JTable table){}
	
	public PassedTableColumn getPassedColumn(){
		return null;
	}
	
	public String getNote(){
		return "";
	}
	
	public void setNote(String newNote) throws RemoteException{}
	
	public double getGrade(){
		return 0.0d;
	}
	
	public void setGrade(double newGrade)throws RemoteException{}
	
	public boolean isEditable(){
		return false;
	}
	
	public boolean isNumeric(){
		return false;
	}
	
	public String toString(){
		return "";
	}
	
	public GradeData makeGradeData(){
		return null;
	}
	
	private static BlankPassedCell cell = new BlankPassedCell();
}

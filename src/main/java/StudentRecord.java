/*
 * Holds a student's number, username, first name, last name and password. write emits them as one
 * space-separated line through TextIO, and the stream constructor reads them back with five
 * TextIO.readString calls in that same order. main writes a sample record to a file and reads it
 * back.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StudentRecord {
    
    public static void main(String[] args) {
        try {
            FileOutputStream out = new FileOutputStream("TestFile.txt");
            new StudentRecord("123","jdoe","jane","doe","help").write(out);
            out.close();
            FileInputStream in = new FileInputStream("TestFile.txt");
            StudentRecord r = new StudentRecord(in);
            in.close();
            System.out.println(r.number + " " + r.username + " " + r.passwd);
        } catch (Exception e) { e.printStackTrace(); }
    }
    public StudentRecord(String num, String user, String first, String last, String pass) {
        number = num;
        username = user;
        fname = first;
        lname = last;
        passwd = pass;
    }
    
    /**
     * Field order must match write: number, username, first name, last name, password.
     */
    public StudentRecord(InputStream is) throws IOException {
        number = TextIO.readString(is);
        username = TextIO.readString(is);
        fname = TextIO.readString(is);
        lname = TextIO.readString(is);
        passwd = TextIO.readString(is);
    }
    
    public void write(OutputStream os) throws IOException {
        TextIO.writeLine(number+" "+username+" "+fname+" "+lname+" "+passwd,os);
    }
    private String number, username, fname, lname, passwd;
}

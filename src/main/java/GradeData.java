import java.io.Serializable;

/** This is the interface to get information about the underlying numbers.
 */
public interface GradeData extends Serializable {
    /** Return true if this is a number (and accessible through getGrade).
     */
    public boolean isNumeric();
   
    /** Return what we think the grade is.
     *
     * Callers should check isNumeric first.
     */
    public double getGrade();
    
    /** Get the note for the given grade.
     */
    public String getNote();

    /** Set the note for the given grade. */
    public void setNote(String note);
}

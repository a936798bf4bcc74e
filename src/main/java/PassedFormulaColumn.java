/*
 * Computes a column from a formula over other columns of the same section. The formula text is
 * parsed into a tree of operator, number, column-reference and function nodes, once at
 * construction and again whenever the editor dialog changes it. getCell evaluates that tree for
 * one row by reading matching columns through the SectionData. No per-row data is stored, so
 * setCell and editCell do nothing and every cell is a fresh non-editable NumericTableCell. Name
 * and formula edits go to the remote column first and are then applied locally. setSectionData
 * must be called before any cell is evaluated.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PassedFormulaColumn implements PassedTableColumn {
    
    public PassedFormulaColumn(FormulaColumn col) {
        this.rfc = col;
        this.formula = col.getFormula();
	this.name = col.getName();
	formulaRoot = parseFormula(formula);
    }

    /**
     * Each node computes its value for one row of the section; the tree's root gives the cell
     * value.
     */
    private interface FormulaNode extends Serializable {
	public double eval(int row, SectionData section);
    }

    private static class OpNode implements FormulaNode {
	public OpNode(char op, FormulaNode left, FormulaNode right) {
	    this.operator = op;
	    this.left = left;
	    this.right = right;
	}

	public double eval(int row, SectionData section) {
	    switch(operator) {
	    case '+':
		return left.eval(row,section) + right.eval(row,section);
	    case '-':
		// A null left side comes from a leading minus, so "-[Bonus]" parses to OpNode('-', null,
		// column node) and evaluates to the negated column value.
		if (left == null) {
		    return -right.eval(row,section);
		}
		return left.eval(row, section) - right.eval(row,section);
	    case '*':
		return left.eval(row,section) * right.eval(row,section);
	    case '/':
		// Division follows double arithmetic, so a zero divisor yields Infinity or NaN, not an
		// exception.
		return left.eval(row,section) / right.eval(row,section);
	    }
	    // parseFormula only creates the four handled operators; any other character evaluates to
	    // 0.
	    return 0;
	}

	private char operator;
	private FormulaNode left;
	private FormulaNode right;
    }

    private static class NumberNode implements FormulaNode {
	public NumberNode(double d) {
	    value = d;
	}

	public double eval(int row, SectionData section) {
	    return value;
	}

	private double value;
    }

    private static class ColumnNode implements FormulaNode {
	public ColumnNode(String name) {
	    colName = name;
	    // A leading '*' makes a suffix match and a trailing '*' a prefix match, so "Quiz*" keeps
	    // "Quiz" and matches "Quiz 1" and "Quiz 2".
	    if (colName.charAt(0) == '*') {
		matchPart = colName.substring(1);
	    } else if (colName.charAt(colName.length() - 1) == '*') {
		matchPart = colName.substring(0, colName.length() - 1);
	    } else {
		matchPart = colName;
	    }
	}

	/**
	 * Returns the first matching column's value; a matching TableCell that is not numeric is
	 * skipped in favour of later matches, an unparsable non-cell value returns 0 at once, and no
	 * match returns 0.
	 */
	public double eval(int row, SectionData section) {
	    for (int i = 0; i < section.getColumnCount(); i++) {
		if (match(section.getColumnName(i))) {
		    Object o = section.getValueAt(row, i);
		    if (o instanceof TableCell) {
			TableCell cell = (TableCell)o;
			if (cell.isNumeric()) {
			    return cell.getGrade();
			}
		    }
		    else {
			try {
			    return Double.parseDouble(o.toString());
			} catch (NumberFormatException e) {
			    return 0;
			}
		    }
		}
	    }
	    return 0;
	}
	
	/* returns array of column values obtained using same rules as eval */
	public double[] getColumnValues(int row, SectionData section) {
	    // getCount sizes the array with the same tests used below, so both loops must be changed
	    // together or the fill would overrun or leave unused slots.
	    double[] results = new double[getCount(row, section)];
	    int next = 0;
	    for (int i = 0; i < section.getColumnCount(); i++) {
		if (match(section.getColumnName(i))) {
		    Object o = section.getValueAt(row, i);
		    if (o instanceof TableCell) {
			TableCell cell = (TableCell)o;
			if (cell.isNumeric()) {
			    results[next] = cell.getGrade();
			    next++;
			}
		    }
		    else {
			try {
			    results[next] = Double.parseDouble(o.toString());
			    next++;
			} catch (NumberFormatException e) {
			}
		    }
		}
	    }
	    return results;
	}


	/** Counts grades, ie numeric table cells or cells whose string form parses as a number.
	    Used by getColumnValues to size its result array.
	*/
	private int getCount(int row, SectionData section) {
	    int result = 0;
	    for (int i = 0; i < section.getColumnCount(); i++) {
		if (match(section.getColumnName(i))) {
		    Object o = section.getValueAt(row, i);
		    if (o instanceof TableCell) {
			TableCell cell = (TableCell)o;
			if (cell.isNumeric()) {
			    result++;
			}
		    }
		    else {
			try {
			    Double.parseDouble(o.toString());
			    result++;
			} catch (NumberFormatException e) {
			}
		    }
		}
	    }
	    return result;
	}

	/**
	 * Compares against the full column name and is case-sensitive, as String's endsWith,
	 * startsWith and equals are.
	 */
	private boolean match(String s) {
	    if (colName.charAt(0) == '*') {
		return s.endsWith(matchPart);
	    } else if (colName.charAt(colName.length() - 1) == '*') {
		return s.startsWith(matchPart);
	    } else {
		return s.equals(matchPart);
	    }
	}

	private String colName;
	private String matchPart;
    }

    private static class FuncNode implements FormulaNode {
	public static final int SUM = 0;
	public static final int VALID = 1;
	public static final int RMS = 2;
	public static final int MIN = 3;
	public static final int MAX = 4;
	public static final int MEDIAN = 5;
	/**
	 * Takes the text between each '[' and the next ']' as one column pattern and ignores
	 * everything outside brackets; "[Quiz*],[Test 1]" yields patterns "Quiz*" and "Test 1", and
	 * text with no brackets yields none.
	 */
	public FuncNode(int ftype, String args) {
	    type = ftype;
	    columns = new Vector();
	    int startpos = args.indexOf("[", 0);
	    int endpos = args.indexOf("]", startpos);
	    while(endpos >= 0 && endpos < args.length()) {
		columns.add(new ColumnNode(args.substring(startpos + 1, endpos)));
		startpos = args.indexOf("[", endpos);
		if (startpos >= 0) {
		    endpos = args.indexOf("]", startpos);
		} else {
		    endpos = -1;
		}
	    }	    
	}
	
	public double eval(int row, SectionData section) {
	    double[] vals = getVals(row,section);
	    // With no matching values every function gives 0.
	    if (vals.length == 0) {
		return 0;
	    }
	    if (type == SUM) {
		double d = 0;
		for (int i = 0; i < vals.length; i++) {
		    d += vals[i];
		}
		return d;
	    }
	    else if (type == VALID) {
		// Counts numeric values found, not matching columns, so a matching column with no grade
		// set is not counted.
		return vals.length;
	    }
	    else if (type == RMS) {
		// Takes the square root of the mean squared deviation from the mean, so values 2 and 4
		// give mean 3 and sqrt(2/2) = 1.
		double sum = 0;
		double d = 0;
		for (int i = 0; i < vals.length; i++) {
		    sum += vals[i];
		}
		sum /= vals.length;
		for (int i = 0; i < vals.length; i++) {
		    d += (sum - vals[i])*(sum - vals[i]);
		}
		return Math.sqrt(d / vals.length);
	    }
	    else if (type == MIN) {
		// MIN, MAX and MEDIAN index into vals, which holds at least one value here.
		double min = vals[0];
		for (int i = 1; i < vals.length; i++) {
		    if (vals[i] < min) {
			min = vals[i];
		    }
		}
		return min;
	    }
	    else if (type == MAX) {
		double max = vals[0];
		for (int i = 1; i < vals.length; i++) {
		    if (vals[i] > max) {
			max = vals[i];
		    }
		}
		return max;
	    }
	    else if (type == MEDIAN) {
		// Sorting then taking index length/2 picks the upper middle for even counts: {4, 1, 3, 2}
		// sorts to {1, 2, 3, 4} and returns 3.
		Arrays.sort(vals);
		return vals[ (vals.length)/2 ];
	    }
	    return 0; // shouldn't reach here
	}
	
	/**
	 * Values from each pattern are appended in argument order, and a column matched by two
	 * patterns contributes twice.
	 */
	private double[] getVals(int row, SectionData section) {
	    double[] vals = new double[0];
	    for (int i = 0; i < columns.size(); i++) {
		double[] v = ((ColumnNode)columns.get(i)).getColumnValues(row,section);
		// append v to the end of vals
		if (v.length > 0) {
		    double[] temp = new double[vals.length + v.length];
		    for (int j = 0; j < vals.length; j++) temp[j] = vals[j];
		    for (int j = 0; j < v.length; j++) temp[j + vals.length] = v[j];
		    vals = temp;
		}
	    }
	    return vals;
	}

	int type;
	List columns;
    }

    public TableCell getCell(int row) {
	// Each call builds a new non-editable cell from a fresh evaluation, with no owning column.
	return new NumericTableCell(null, false, evalFormula(row));
    }
    
    public boolean setCell(Object value, int row) {
	// Formula cells are derived, so stored values are ignored and the call reports success.
	return true;
    }
    
    public void editColumn(javax.swing.JTable table) {
	// The dialog commits changes only through its focus-lost handlers.
	FormulaEditorDialog dialog = new FormulaEditorDialog();
	dialog.show();
    }
    
    public void editCell(javax.swing.JTable table, int row) {
    }
    
    public String getName() {
        return name;
    }
    
    public Class getCellClass() {
        return NumericTableCell.class;
    }
    
    public int getNumRows() {
        // One row per user, with no summary rows.
        return section.getNumUsers();
    }
    
    public SectionData getSectionData() {
	return section;
    }

    public void setSectionData(SectionData data) {
	section = data;
    }
    
    /**
     * Splits at the lowest-precedence operator outside parentheses and brackets and recurses on
     * both sides; an empty string returns null. For "2+3*4", scanning from the right first records
     * '*' at index 3, then finds '+' at index 1 and stops, giving 2 + (3*4).
     */
    private FormulaNode parseFormula(String s) {
	s = s.trim();
	if (s.length() < 1) {
	    return null;
	}
	int opIndex = -1;
	int level = 0;
	// scan right to left for the lowest-precedence operator outside parentheses and brackets
	for (int i = s.length() - 1; i >= 0; i--) {
	    char c = s.charAt(i);
	    if (c == ')' || c == ']') {
		level++;
	    }
	    else if (c == '(' || c == '[') {
		level--;
	    }
	    else if (level == 0 && (c == '+' || c == '-')) {
		opIndex = i;
		i = -1;
	    }
	    else if (level == 0 && opIndex == -1 && (c == '*' || c == '/')) {
		opIndex = i;
	    }
	}
	if(opIndex == -1) {
	    // With no top-level operator, outer parentheses or brackets are removed by dropping the
	    // first and last characters.
	    if (s.charAt(0) == '(') {
		return parseFormula(s.substring(1, s.length() -1));
	    }
	    else if (s.charAt(0) == '[') {
		return new ColumnNode(s.substring(1, s.length()-1));
	    } else if (s.startsWith("sum")) {
		return new FuncNode(FuncNode.SUM, s.substring(4, s.length() - 1));
	    } else if (s.startsWith("valid")) {
		return new FuncNode(FuncNode.VALID, s.substring(6, s.length() - 1));
	    } else if (s.startsWith("rms")) {
		return new FuncNode(FuncNode.RMS, s.substring(4, s.length() - 1)); 
	    } else if (s.startsWith("min")) {
		return new FuncNode(FuncNode.MIN, s.substring(4, s.length() - 1));
	    } else if (s.startsWith("max")) {
		return new FuncNode(FuncNode.MAX, s.substring(4, s.length() - 1)); 
	    } else if (s.startsWith("median")) {
		return new FuncNode(FuncNode.MEDIAN, s.substring(7, s.length() - 1)); 
	    }
	    else {
		try {
		    return new NumberNode(Double.parseDouble(s));
		}
		catch (NumberFormatException e) {
		    // Text that is not a number or a known form evaluates as 0.
		    return new NumberNode(0);
		}
	    }
	} else {
	    switch (s.charAt(opIndex)) {
	    case '+':
		return new OpNode('+', parseFormula(s.substring(0,opIndex)), parseFormula(s.substring(opIndex+1,s.length())));
	    case '-':
		return new OpNode('-', parseFormula(s.substring(0,opIndex)), parseFormula(s.substring(opIndex+1,s.length())));
	    case '*':
		return new OpNode('*', parseFormula(s.substring(0,opIndex)), parseFormula(s.substring(opIndex+1,s.length())));
	    case '/':
		return new OpNode('/', parseFormula(s.substring(0,opIndex)), parseFormula(s.substring(opIndex+1,s.length())));
	    }
	}
	return null;
    }

    private synchronized double evalFormula(int row) {
	// A call made while this thread is already evaluating returns 0 instead of recursing, and a
	// null tree from an empty formula also gives 0.
	if (evaluating || formulaRoot == null) return 0;
	evaluating = true;
	try {
	    return formulaRoot.eval(row, section);
	} finally {
	    evaluating = false;
	}
    }
   
    /**
     * Set only while formulaRoot is being evaluated.
     */
    private boolean evaluating = false;
    private FormulaNode formulaRoot;

    private RemoteFormulaColumn rfc; // the remote formula column
    private String formula; // the formula represented by this column
    private String name; // the name of this column
    private SectionData section;
    
    /**
     * Edits name and formula fields and shows help text describing the formula syntax.
     */
    private class FormulaEditorDialog extends JDialog {
	
	public FormulaEditorDialog() {

	    getContentPane().setLayout(new BorderLayout());

	    JPanel topPanel = new JPanel(new GridLayout(3,1));
	    
	    JPanel namePanel = new JPanel(new BorderLayout());
	    namePanel.add("West", new JLabel("Column Name"));
	    nameField = new JTextField(name);
	    // A new name is committed when the field loses focus.
	    nameField.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    nameChanged();
		}
	    });
	    namePanel.add("Center", nameField);
	    topPanel.add(namePanel);
	    
	    JPanel formulaPanel = new JPanel(new BorderLayout());
	    formulaPanel.add("West", new JLabel("Formula"));
	    formulaField = new JTextField(formula);
	    formulaField.addFocusListener(new FocusAdapter() {
		    public void focusLost(FocusEvent e) {
			formulaChanged();
		    }
		});
	    formulaPanel.add("Center", formulaField);
	    topPanel.add(formulaPanel);

	    JButton doneButton = new JButton("Done");
	    // Closing only hides and disposes the dialog; it commits nothing itself.
	    doneButton.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			hide();
			dispose();
		    }
		});
	    topPanel.add(doneButton);
	    
	    getContentPane().add("North", topPanel);


	    String helpText = "The formula field can hold many different types of\n" +
		"numeric expressions that you might find helpful for\n" +
		"calculating grades.  You can use standard +, -, *,\n" +
		"and / with numbers, column names, or certain functions.\n" +
		"\n" +
		"Columns are specified with the name is square brackets.\n" +
		"The names can begin or end with a * for a wildcard to\n" +
		"specify multiple columns in a function argument.\n" + 
		"\n" +
		"The functions you can use are sum, valid, median, min,\n" +
		"max, and rms.  They take a comma delimited set of column\n" +
		"names where some can use the wildcards.\n" + 
		"\n" +
		"Examples:\n" + 
		"  (sum([Quiz*])-min([Quiz*]))/valid([Quiz*])\n" +
		"  0.5*median([Assn*],[Test*])";
	    JTextArea area = new JTextArea(helpText);
	    getContentPane().add("Center", new JScrollPane(area));
	    setSize(400, 300);
	}

	private JTextField nameField;
	private JTextField formulaField;

	private void nameChanged() {
	    // Sends the new name to the server first; only on success is it stored locally and the
	    // table structure refreshed, because the column header shows the name.
	    if (!nameField.getText().equals(name)) {
		try {
		    rfc.setName(nameField.getText());
		    name = nameField.getText();
		    section.fireTableStructureChanged();
		} catch (RemoteException e) {
		    JOptionPane.showMessageDialog(this, "There was a RemoteException trying to set the name.");
		    e.printStackTrace();
		}
	    }
	}

	private void formulaChanged() {
	    // On server success, the new formula is stored, reparsed into formulaRoot and every cell
	    // is refreshed; on failure the old formula and tree stay in use.
	    if (!formulaField.getText().equals(formula)) {
		try {
		    rfc.setFormula(formulaField.getText());
		    formula = formulaField.getText();
		    formulaRoot = parseFormula(formula);
		    section.fireTableDataChanged();
		} catch (RemoteException e) {
		    JOptionPane.showMessageDialog(this, "There was a RemoteException trying to set the formula.");
		    e.printStackTrace();
		}
	    }
	}
    }
}

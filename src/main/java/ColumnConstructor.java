import java.io.Serializable;

/**
 * Serializable factory that builds a section's column with a given number of rows.
 */
public
interface ColumnConstructor extends Serializable {
	SectionColumn constructSectionColumn(
		ClassSectionImpl section,
		int rows);
}

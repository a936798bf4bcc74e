import java.io.Serializable;

/**
 * Serializable factory that builds a section's column at a given index.
 */
public
interface ColumnConstructor extends Serializable {
	SectionColumn constructSectionColumn(
		ClassSectionImpl section,
		int columnIndex);
}

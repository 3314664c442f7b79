/*
 * Redeclares b_4 with a covariant zl0 return type and adds a getType accessor that returns a td2.
 */
package unnamed;

public interface TypedEntry extends ht {
	@Override
	zl0 b_4();

	td2 getType();
}

/*
 * Adds to b72 a single accessor, getType, which returns a ki3.
 */
package unnamed;

public interface TypedDeclaration extends b72 {
	ki3 getType();
}

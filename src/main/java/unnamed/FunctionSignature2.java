/*
 * Describes a signature that exposes its type, its name and whether it accepts a variable number
 * of arguments.
 */
package unnamed;

public interface FunctionSignature2 extends c52 {
	b72 getType();

	hz2 getName();

	boolean isVararg();
}

/*
 * Keeps a descriptor and a flag array, plus two boolean masks sized from the descriptor's a field
 * and starting all false.
 */
package unnamed;

public final class BooleanMasks
{

	public final q2d descriptor;
	public final boolean[] flags;
	public final boolean[] firstMask;
	public final boolean[] secondMask;

	public BooleanMasks(q2d descriptor, boolean[] flags)
	{
		this.descriptor = descriptor;
		this.flags = flags;
		// The masks' length comes from descriptor.a, not from flags, so the two lengths can
		// differ.
		int length = descriptor.a;
		this.firstMask = new boolean[length];
		this.secondMask = new boolean[length];
	}
}

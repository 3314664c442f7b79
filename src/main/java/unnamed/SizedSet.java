/*
 * Abstract set whose size comes from getSize, with add left for subclasses to define.
 */
package unnamed;

import java.util.AbstractSet;

public abstract class SizedSet<E> extends AbstractSet<E> implements bc2
{

	public abstract int getSize();

	@Override
	public final int size()
	{
		return getSize();
	}

	@Override
	public abstract boolean add(E e);

}

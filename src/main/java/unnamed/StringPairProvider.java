/*
 * Builds an f1a from two Strings, each taken from its own supplier on every call to a.
 */
package unnamed;

public final class StringPairProvider
		implements m0c
{

	public final c1c firstSupplier;
	public final c1c secondSupplier;

	public StringPairProvider(c1c firstSupplier,
							  c1c secondSupplier)
	{
		this.firstSupplier = firstSupplier;
		this.secondSupplier = secondSupplier;
	}

	@Override
	public final Object a()
	{
		// The first supplier is read before the second, and a value that is not a String fails the
		// cast.
		String firstValue = (String) firstSupplier.a();
		String secondValue = (String) secondSupplier.a();
		return new f1a(firstValue,
				secondValue);
	}
}

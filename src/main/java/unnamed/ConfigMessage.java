/*
 * A generated message type. Its shared default instance is built once when the class loads and is
 * registered with the base class under this class.
 */
package unnamed;

public final class ConfigMessage extends jtb implements wub 
{
	private static final  ConfigMessage DEFAULT_INSTANCE;
	private int zzd;
	/**
	 * Unlike zero-valued fields, these two start at -1 and 1000, so a fresh instance already
	 * carries those values.
	 */
	private long zze = -1L;
	private int zzf = 1000;

	// Generated-message operations selected by index.
	@Override
	public final Object H(int which, Object arg1, Object arg2) {
		// The index is shifted down by one: which = 1 returns the byte 1, which = 4 a new
		// instance, which = 6 the shared default, and which = 2 or any unlisted value returns
		// null.
		switch (which - 1) {
			case 0:
				return (byte) 1;
			case 2: {
				Object[] objects = {
					"",
					"",
					"",
					z76.a
				};
				return jtb.z(DEFAULT_INSTANCE, "", objects);
			}
			case 3:
				return new  ConfigMessage();
			case 4:
				return new n76(null);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				return null;
		}
	}

	public static  ConfigMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * This runs once during class initialization, so the default is registered before any call can
	 * read it.
	 */
	static 
	{
		 ConfigMessage directRequestMessage =  new ConfigMessage();
		DEFAULT_INSTANCE = directRequestMessage;
		jtb.C( ConfigMessage.class, directRequestMessage);
	}
}

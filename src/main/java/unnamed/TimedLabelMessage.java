/*
 * A generated message with a presence bit field, a long, a string that starts empty, and a third
 * field that starts as zrb.zzb. Its shared default instance is created and registered with the
 * base class when the class loads.
 */
package unnamed;

public final class TimedLabelMessage extends jtb implements wub 
{
	private static final  TimedLabelMessage DEFAULT_INSTANCE;
	private int zzd;
	private long zze;
	private String zzf = "";
	private zrb zzg = zrb.zzb;

	// Generated-message operations selected by index.
	@Override
	public final Object H(int which, Object arg1, Object arg2) 
	{
		// The index is shifted down by one: which = 1 returns the byte 1, which = 4 a new
		// instance, which = 5 a new n86, which = 6 the shared default, and other values return
		// null.
		switch (which - 1) 
		{
			case 0:
				return (byte) 1;
			case 2: 
			{
				Object[] objects = 
				{
					"",
					"",
					"",
					""
				};
				return jtb.z(DEFAULT_INSTANCE,
					"",
					objects);
			}
			case 3:
				return new  TimedLabelMessage();
			case 4:
				return new n86(null);
			case 5:
				return DEFAULT_INSTANCE;
			default:
				return null;
		}
	}

	/**
	 * An unset long also reads as 0, so use hasTimestamp to tell it apart from a stored 0.
	 */
	public final long getTimestamp() {
		return zze;
	}

	public static  TimedLabelMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	static 
	{
		 // Registration happens once during class initialization, before either static getter can
		 // return.
		 TimedLabelMessage timedLabelEventMessage =  new TimedLabelMessage();
		DEFAULT_INSTANCE = timedLabelEventMessage;
		jtb.C( TimedLabelMessage.class, timedLabelEventMessage);
	}
	
	/**
	 * Returns the same shared object as getDefaultInstance.
	 */
	public static  TimedLabelMessage getEmptyInstance() 
	{
		return DEFAULT_INSTANCE;
	}

	public final boolean hasTimestamp() 
	{
		// Tests only bit 0 of zzd; for example, zzd = 3 has bit 0 set, so this returns true, and
		// zzd = 2 returns false.
		return(zzd & 1) != 0;
	}
}

package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Raises a shared flag whenever the observed content changes.
 */
public final class ContentChangeObserver extends ContentObserver
{

	public ContentChangeObserver(Handler handler)
	{
		super(null);
	}

	@Override
	public final void onChange(boolean selfChange)
	{
		i2c.b()
				.set(true);
	}
}

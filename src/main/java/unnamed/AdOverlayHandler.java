package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Overlay used when no valid overlay can be shown; it logs the problem and
 * closes the hosting activity right away.
 */
public final class AdOverlayHandler extends ygc
{

	public AdOverlayHandler(Activity activity)
	{
		super(activity);
	}

	/**
	 * Runs when no usable overlay exists, so it only logs and closes the host activity.
	 */
	@Override
	public final void q0(@Nullable Bundle bundle)
	{
		jj9.k("AdOverlayParcel is null or does not contain valid overlay type.");
		this.I = 4;
		this.a.finish();
	}
}

package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for deferRequest. Writes only the user id, under "user_id".
 */
public final class DeferRequestParams extends je2 implements xh1 {
	public final String userId;

	public DeferRequestParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	/**
	 * Casts to Bundle, so any other argument throws ClassCastException.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		$this$track.putString("user_id", this.userId);
	}
}

package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for enterChat. Writes the user id under "user_id" and nothing else.
 */
public final class EnterChatParams extends je2 implements xh1 {
	public final String userId;

	public EnterChatParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	/**
	 * A non-Bundle argument throws ClassCastException.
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

package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Has no state, so Track reuses INSTANCE for every call.
 */
public final class StartChatSourceParams extends je2 implements xh1 {
	public static final StartChatSourceParams INSTANCE;

	static {
		INSTANCE = new StartChatSourceParams();
	}

	public StartChatSourceParams() {
		super(1);
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		// This fixed "from" value marks getWingsShow as coming from start_chat.
		$this$track.putString("from", "start_chat");
	}
}

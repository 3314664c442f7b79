package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for image messages on "sendMessage". Carries the same three keys as
 * SendTextMessageParams.
 */
public final class SendImageMessageParams extends je2 implements xh1 {
	public final String userId;

	public SendImageMessageParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		$this$track.putString("user_id", this.userId);
		$this$track.putString("message_type", "image");
		// Image messages always report message_size 0, whatever the image.
		$this$track.putInt("message_size", 0);
	}
}

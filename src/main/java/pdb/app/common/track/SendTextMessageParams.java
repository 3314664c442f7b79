package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for text messages on "sendMessage". The message_type is fixed to "text".
 */
public final class SendTextMessageParams extends je2 implements xh1 {
	public final int messageSize;
	public final String userId;

	public SendTextMessageParams(final String userId, final int messageSize) {
		super(1);
		this.userId = userId;
		this.messageSize = messageSize;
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
		$this$track.putString("message_type", "text");
		// messageSize is written unchanged with no range check, so 0 or negative values pass
		// through.
		$this$track.putInt("message_size", this.messageSize);
	}
}

/*
 * Fills a "sendMessage" event for a text message with the user id, "message_type" set to "text"
 * and the size passed in.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SendTextMessageParams extends Lambda implements Function1 {
	public final int messageSize;
	public final String userId;

	/**
	 * messageSize is stored as given; Track.logSendTextMessage passes its int argument straight
	 * through.
	 */
	public SendTextMessageParams(final String userId, final int messageSize) {
		super(1);
		this.userId = userId;
		this.messageSize = messageSize;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("user_id", this.userId);
		bundle.putString("message_type", "text");
		// Written as an int; for example a size of 42 is logged as 42.
		bundle.putInt("message_size", this.messageSize);
	}
}

/*
 * Fills a "sendMessage" event for an image message: the recipient's "user_id", "message_type" set
 * to "image" and a "message_size" of 0.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SendImageMessageParams extends Lambda implements Function1 {
	public final String userId;

	public SendImageMessageParams(final String userId) {
		super(1);
		this.userId = userId;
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
		// The text filler writes "text" here and its passed size below, so message_type separates
		// the two kinds.
		bundle.putString("message_type", "image");
		bundle.putInt("message_size", 0);
	}
}

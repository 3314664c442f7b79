/*
 * Writes "user_id" into the "leaveChat" event Bundle that Track.logLeaveChat sends.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class LeaveChatParams extends Lambda implements Function1 {
	public final String userId;

	public LeaveChatParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	/**
	 * Generic bridge: the cast rejects a non-Bundle argument with ClassCastException; the return
	 * value is always Unit.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("user_id", this.userId);
	}
}

/*
 * Marks a "getWingsShow" event as coming from extending a chat by setting "from" to "extend_chat";
 * it holds no fields, so one shared INSTANCE serves every call.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ExtendChatSourceParams extends Lambda implements Function1 {
	public static final ExtendChatSourceParams INSTANCE = new ExtendChatSourceParams();

	public ExtendChatSourceParams() {
		super(1);
	}

	/**
	 * Casts to Bundle, delegates, returns Unit.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("from", "extend_chat");
	}
}

/*
 * Gives a "pdbPageClick" event a "status" of 0, the counterpart of the status-1 filler; it has no
 * fields and is used through its INSTANCE.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PdbPageClickStatusZeroParams extends Lambda implements Function1 {
	public static final PdbPageClickStatusZeroParams INSTANCE;

	static {
		INSTANCE = new PdbPageClickStatusZeroParams();
	}

	public PdbPageClickStatusZeroParams() {
		super(1);
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		// Written with putInt, so it reads back as an int, not as the string "0".
		bundle.putInt("status", 0);
	}
}

/*
 * Describes a "getWingsContinue" event by writing the chosen card's constant name and a "plan"
 * string built from the month count.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class WingsContinueParams extends Lambda implements Function1 {
	public final Track.WindCard card;
	public final int month;

	public WingsContinueParams(final Track.WindCard card, final int month) {
		super(1);
		this.card = card;
		this.month = month;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		// name() throws if card is null, which Track.logWingsContinue checks first; for example
		// card gif with month 12 gives card "gif" and plan "month_12".
		bundle.putString("card", this.card.name());
		bundle.putString("plan", "month_" + this.month);
	}
}

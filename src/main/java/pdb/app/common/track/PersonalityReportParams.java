/*
 * Fills a "personalityReport" event with "profile_id" and "profile_name"; a new instance is made
 * for each Track.logPersonalityReport call.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PersonalityReportParams extends Lambda implements Function1 {
	public final String profileId;
	public final String profileName;

	public PersonalityReportParams(final String profileId, final String profileName) {
		super(1);
		this.profileId = profileId;
		this.profileName = profileName;
	}

	/**
	 * Function1 bridge: casting a non-Bundle throws ClassCastException; otherwise it delegates and
	 * returns Unit.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("profile_id", this.profileId);
		bundle.putString("profile_name", this.profileName);
	}
}

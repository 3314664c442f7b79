/*
 * Builds the "profileAnalysis" event's parameters: the profile's id and name plus the length of
 * the submitted content as an int.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ProfileAnalysisParams extends Lambda implements Function1 {
	public final int contentLength;
	public final String profileId;
	public final String profileName;

	/**
	 * Order is id, name, length, matching the call in Track.logProfileAnalysis.
	 */
	public ProfileAnalysisParams(final String profileId, final String profileName, final int contentLength) {
		super(1);
		this.profileId = profileId;
		this.profileName = profileName;
		this.contentLength = contentLength;
	}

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
		// Sent with putInt, so a length of 250 is logged as the number 250; zero or negative
		// values pass through unchanged.
		bundle.putInt("content_length", this.contentLength);
	}
}

/*
 * Supplies "profile_id" and "profile_name" for the "personalityUpvote" event; the fields are
 * final, so every run writes the values given at construction.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PersonalityUpvoteParams extends Lambda implements Function1 {
	public final String profileId;
	public final String profileName;

	public PersonalityUpvoteParams(final String profileId, final String profileName) {
		super(1);
		this.profileId = profileId;
		this.profileName = profileName;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	/**
	 * checkNotNullParameter throws for a null bundle before either key is written.
	 */
	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("profile_id", this.profileId);
		bundle.putString("profile_name", this.profileName);
	}
}

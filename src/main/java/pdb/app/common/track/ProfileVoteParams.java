/*
 * Describes a "profileVote" event: the profile's id and name, and the personality system and type
 * of the vote, written as four string keys.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ProfileVoteParams extends Lambda implements Function1 {
	public final String personalitySystem;
	public final String personalityType;
	public final String profileId;
	public final String profileName;

	/**
	 * Argument order is id, name, system, type; all four are strings, so swapped arguments still
	 * compile and are logged under the wrong keys.
	 */
	public ProfileVoteParams(final String profileId, final String profileName, final String personalitySystem, final String personalityType) {
		super(1);
		this.profileId = profileId;
		this.profileName = profileName;
		this.personalitySystem = personalitySystem;
		this.personalityType = personalityType;
	}

	/**
	 * Casts the untyped argument to Bundle, delegates, returns Unit.INSTANCE.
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
		// Both vote fields were null-checked by Track.logProfileVote before this object was built.
		bundle.putString("personality_system", this.personalitySystem);
		bundle.putString("personality_type", this.personalityType);
	}
}

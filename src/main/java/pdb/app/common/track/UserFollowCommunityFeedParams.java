/*
 * Writes the followed user's id and "scene" set to "community_feed" into a "userFollow" event; the
 * scene separates it from the other follow sources.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class UserFollowCommunityFeedParams extends Lambda implements Function1 {
	public final String userId;

	public UserFollowCommunityFeedParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	/**
	 * Cast to Bundle, delegate, return Unit.INSTANCE.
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
		bundle.putString("scene", "community_feed");
	}
}

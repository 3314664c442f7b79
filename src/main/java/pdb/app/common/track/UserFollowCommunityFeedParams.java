package pdb.app.common.track;

import android.os.Bundle;

import unnamed.je2;
import unnamed.r25;
import unnamed.u32;
import unnamed.xh1;

/**
 * Params for userFollow from the community feed. Writes the user id plus a fixed scene.
 */
public final class UserFollowCommunityFeedParams extends je2 implements xh1 {
	public final String userId;

	public UserFollowCommunityFeedParams(final String userId) {
		super(1);
		this.userId = userId;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return r25.a;
	}

	public final void invoke(Bundle $this$track) {
		u32.h($this$track, "$this$track");
		$this$track.putString("user_id", this.userId);
		// "scene" is the only key separating this from the other userFollow params.
		$this$track.putString("scene", "community_feed");
	}
}

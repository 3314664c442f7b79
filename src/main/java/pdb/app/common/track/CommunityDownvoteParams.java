/*
 * Records which board a downvote happened on by writing "board_id" and "board_name" into the
 * Bundle that Track.logCommunityDownvote sends as "communityDownvote".
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class CommunityDownvoteParams extends Lambda implements Function1 {
	public final String boardId;
	public final String boardName;

	public CommunityDownvoteParams(final String boardId, final String boardName) {
		super(1);
		this.boardId = boardId;
		this.boardName = boardName;
	}

	/**
	 * Untyped Function1 bridge: casts to Bundle, delegates, then returns Unit.INSTANCE.
	 */
	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("board_id", this.boardId);
		bundle.putString("board_name", this.boardName);
	}
}

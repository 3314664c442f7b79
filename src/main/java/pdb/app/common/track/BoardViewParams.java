/*
 * Fills an event Bundle with "board_id" and "board_name" from the two strings given at
 * construction; Track.logBoardView sends it with "boardView".
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class BoardViewParams extends Lambda implements Function1 {
	public final String boardId;
	public final String boardName;

	public BoardViewParams(final String boardId, final String boardName) {
		super(1);
		this.boardId = boardId;
		this.boardName = boardName;
	}

	@Override
	public Object invoke(Object o) {
		Bundle bundle = (Bundle)o;
		invoke(bundle);
		return Unit.INSTANCE;
	}

	/**
	 * The strings are stored here without checks; Track.logBoardView rejects a null id or name
	 * before constructing this object.
	 */
	public final void invoke(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("board_id", this.boardId);
		bundle.putString("board_name", this.boardName);
	}
}

/*
 * Writes a board's id and name under "board_id" and "board_name"; Track.logBoardViewAlternate
 * passes it with the "boardView" event, producing the same keys as BoardViewParams.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class BoardViewAlternateParams extends Lambda implements Function1 {
	public final String boardId;
	public final String boardName;

	public BoardViewAlternateParams(final String boardId, final String boardName) {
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

	public final void invoke(Bundle bundle) {
		// A null bundle makes the check throw before either key is written.
		Intrinsics.checkNotNullParameter(bundle, "$this$track");
		bundle.putString("board_id", this.boardId);
		bundle.putString("board_name", this.boardName);
	}
}

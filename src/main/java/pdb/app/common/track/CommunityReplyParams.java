/*
 * Supplies board id and name, image flag and content length for the "communityReply" event logged
 * by Track.logCommunityReply.
 */
package pdb.app.common.track;

import android.os.Bundle;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class CommunityReplyParams extends Lambda implements Function1 {
	public final String boardId;
	public final String boardName;
	public final int contentLength;
	public final boolean withImage;

	/**
	 * Arguments arrive as (boardId, boardName, withImage, contentLength); swapping the last two at
	 * a call site would not compile, since one is boolean and one int.
	 */
	public CommunityReplyParams(final String boardId, final String boardName, final boolean withImage, final int contentLength) {
		super(1);
		this.boardId = boardId;
		this.boardName = boardName;
		this.withImage = withImage;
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
		bundle.putString("board_id", this.boardId);
		bundle.putString("board_name", this.boardName);
		// withImage becomes a string value: a reply with an image logs "yes", one without logs
		// "no".
		String s;
		if(this.withImage) {
			s = "yes";
		} else {
			s = "no";
		}

		bundle.putString("with_image", s);
		// content_length is the only int key; the other three are strings.
		bundle.putInt("content_length", this.contentLength);
	}
}

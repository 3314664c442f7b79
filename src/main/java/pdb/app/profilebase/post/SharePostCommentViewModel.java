/*
 * Holds a SharePostCommentState in a mutable state flow. updateState replaces the current value,
 * and collectors observe it through the read-only state view.
 */
package pdb.app.profilebase.post;

import pdb.app.common.UserViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.SharePostCommentState;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharePostCommentViewModel extends UserViewModel {

    /**
     * Null until the first updateState call, so collectors must handle a missing state.
     */
    public final MutableStateFlow<SharePostCommentState> mutableState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<SharePostCommentState> state = mutableState;

    public final StateFlow<SharePostCommentState> getState() {
        return state;
    }

    public final void updateState(SharePostCommentState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        mutableState.setValue(state);
    }
}

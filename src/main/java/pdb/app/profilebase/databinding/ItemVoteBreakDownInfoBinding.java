/*
 * Binds the item_vote_break_down_info layout, a LinearLayout root holding a count text and a vote
 * progress view, to typed fields. inflate builds the view tree and hands it to bind, which looks
 * up the two children in order and throws if either id is absent.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.VoteProgressView;

public final class ItemVoteBreakDownInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDTextView tvCount;

  @NonNull
  public final VoteProgressView voteProgress;

  public ItemVoteBreakDownInfoBinding(@NonNull LinearLayout rootView,
      @NonNull PBDTextView tvCount, @NonNull VoteProgressView voteProgress) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.voteProgress = voteProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_* attributes are not applied as layout params.
   */
  @NonNull
  public static ItemVoteBreakDownInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteBreakDownInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vote_break_down_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteBreakDownInfoBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when only voteProgress is missing the thrown message
    // names voteProgress, not tvCount.
    int id;
    missingId: {
      id = R.id.tvCount;
      PBDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.voteProgress;
      VoteProgressView voteProgress = ViewBindings.findChildViewById(rootView, id);
      if (voteProgress == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout; a root of another class fails here with ClassCastException
      // even though both children were found.
      return new ItemVoteBreakDownInfoBinding((LinearLayout) rootView, tvCount, voteProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

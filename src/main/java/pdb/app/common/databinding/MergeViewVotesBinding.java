/*
 * Binds the voting controls: an up-vote icon with its count, a down-vote icon with its count, and
 * a divider. There is only bind and no inflate, so the views must already exist under the View
 * passed in. bind looks up divider, ivDownVote, ivVote, tvDownVoteCount and tvVoteCount in that
 * order, searching beneath rootView, and returns a binding only if all five are present. The first
 * missing one causes a NullPointerException naming its id. rootView is kept as a plain View, with
 * no cast.
 */
package pdb.app.common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class MergeViewVotesBinding implements ViewBinding {
  /**
   * Kept as the caller's View with no narrowing, so any container type can be passed.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDownVote;

  @NonNull
  public final ImageView ivVote;

  @NonNull
  public final PBDTextView tvDownVoteCount;

  @NonNull
  public final PBDTextView tvVoteCount;

  public MergeViewVotesBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull ImageView ivDownVote, @NonNull ImageView ivVote,
      @NonNull PBDTextView tvDownVoteCount, @NonNull PBDTextView tvVoteCount) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivDownVote = ivDownVote;
    this.ivVote = ivVote;
    this.tvDownVoteCount = tvDownVoteCount;
    this.tvVoteCount = tvVoteCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeViewVotesBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding the failed id; for example, a missing ivVote
    // gives an error naming the ivVote entry.
    missingId: {
      id = R.id.divider;
      // The divider is looked up as a plain View, so any view type with this id satisfies the
      // check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDownVote;
      ImageView ivDownVote = ViewBindings.findChildViewById(rootView, id);
      if (ivDownVote == null) {
        break missingId;
      }

      id = R.id.ivVote;
      ImageView ivVote = ViewBindings.findChildViewById(rootView, id);
      if (ivVote == null) {
        break missingId;
      }

      id = R.id.tvDownVoteCount;
      PBDTextView tvDownVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVoteCount == null) {
        break missingId;
      }

      id = R.id.tvVoteCount;
      PBDTextView tvVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteCount == null) {
        break missingId;
      }

      // The root is passed through uncast, so unlike the other bind methods here this one cannot
      // fail with a ClassCastException on the root.
      return new MergeViewVotesBinding(rootView, divider, ivDownVote, ivVote, tvDownVoteCount,
          tvVoteCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

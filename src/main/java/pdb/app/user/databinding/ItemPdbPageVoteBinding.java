/*
 * Gives typed access to the views of the item_pdb_page_vote layout: a cover image, three text
 * views and a FlowLabelsView under a ConstraintLayout root. inflate builds the layout and passes
 * its root to bind. bind finds each child by id in order and throws on the first one that is
 * missing. getRoot returns the root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for item_pdb_page_vote. */
public final class ItemPdbPageVoteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvUsername;

  @NonNull
  public final PBDTextView tvTime;

  @NonNull
  public final PBDTextView tvBio;

  /**
   * The only view in this binding that the otherwise matching ItemPdbPageSaveBinding lacks.
   */
  @NonNull
  public final FlowLabelsView votesLabels;

  /**
   * bind null-checks every view before calling this; a direct call performs no check.
   */
  public ItemPdbPageVoteBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivCover, @NonNull PBDTextView tvUsername, @NonNull PBDTextView tvTime, @NonNull PBDTextView tvBio, @NonNull FlowLabelsView votesLabels) {
    this.root = root;
    this.ivCover = ivCover;
    this.tvUsername = tvUsername;
    this.tvTime = tvTime;
    this.tvBio = tvBio;
    this.votesLabels = votesLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPdbPageVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdbPageVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout parameters from parent without being attached, and the addView below
    // does the attaching. That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_pdb_page_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdbPageVoteBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id currently being searched for, so a break reports the first missing child.
    // For example, if all text views exist but votesLabels does not, the error names votesLabels.
    missingId: {
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvTime;
      PBDTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvBio;
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.votesLabels;
      FlowLabelsView votesLabels = ViewBindings.findChildViewById(rootView, id);
      if (votesLabels == null) {
        break missingId;
      }

      // Runs only when all five children were found; the cast expects a ConstraintLayout root.
      return new ItemPdbPageVoteBinding((ConstraintLayout) rootView, ivCover, tvUsername, tvTime, tvBio, votesLabels);
    }
    // The missing id is converted into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

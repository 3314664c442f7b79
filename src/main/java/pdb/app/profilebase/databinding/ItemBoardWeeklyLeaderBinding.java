/*
 * Binds the inflated item_board_weekly_leader layout to one object with typed references to its
 * two images, post container, text views, username view and a spacer view. Both inflate overloads
 * inflate the layout and call bind, which can also bind a view inflated elsewhere. bind resolves
 * eight children by id in a fixed order and throws naming the first one missing. The top-level
 * view must be a ConstraintLayout and is kept only as root.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.billing.UsernameView;
import pdb.app.profilebase.R;

/** A view binding for the layout defined in item_board_weekly_leader.xml. */
public final class ItemBoardWeeklyLeaderBinding implements ViewBinding {
  /**
   * Top-level view, taken from the view passed to bind. Every other field is one of its
   * descendants found by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView coverImage;

  @NonNull
  public final PDBImageView image;

  @NonNull
  public final LinearLayout postContainer;

  @NonNull
  public final PBDTextView bioText;

  @NonNull
  public final PBDTextView postContentText;

  @NonNull
  public final PBDTextView rankText;

  /**
   * A UsernameView bound to the id tvUsername. The id's prefix does not match the view's class,
   * and the lookup checks only that some descendant carries the id.
   */
  @NonNull
  public final UsernameView usernameView;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup. Only its presence
   * is checked.
   */
  @NonNull
  public final View userSpace;

  /**
   * Copies the references into fields without checks. Only bind enforces that they are present.
   */
  public ItemBoardWeeklyLeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDBImageView coverImage, @NonNull PDBImageView image,
      @NonNull LinearLayout postContainer, @NonNull PBDTextView bioText,
      @NonNull PBDTextView postContentText, @NonNull PBDTextView rankText,
      @NonNull UsernameView usernameView, @NonNull View userSpace) {
    this.root = rootView;
    this.coverImage = coverImage;
    this.image = image;
    this.postContainer = postContainer;
    this.bioText = bioText;
    this.postContentText = postContentText;
    this.rankText = rankText;
    this.usernameView = usernameView;
    this.userSpace = userSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemBoardWeeklyLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the row unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardWeeklyLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's own root is returned for bind. A given parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_board_weekly_leader, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardWeeklyLeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to the failing id. Reaching the return means all eight
    // views were found.
    missingId: {
      id = R.id.ivCover;
      // findChildViewById looks only below rootView and returns null for an absent id. A
      // mismatched view class throws ClassCastException at the assignment instead.
      PDBImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivImage;
      PDBImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layoutPostContainer;
      LinearLayout postContainer = ViewBindings.findChildViewById(rootView, id);
      if (postContainer == null) {
        break missingId;
      }

      id = R.id.tvBio;
      PBDTextView bioText = ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = R.id.tvPostContent;
      PBDTextView postContentText = ViewBindings.findChildViewById(rootView, id);
      if (postContentText == null) {
        break missingId;
      }

      id = R.id.tvRankNum;
      PBDTextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      UsernameView usernameView = ViewBindings.findChildViewById(rootView, id);
      if (usernameView == null) {
        break missingId;
      }

      id = R.id.userSpace;
      View userSpace = ViewBindings.findChildViewById(rootView, id);
      if (userSpace == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs only after every lookup succeeds, so a
      // wrong root type fails with ClassCastException only for an otherwise complete layout.
      return new ItemBoardWeeklyLeaderBinding((ConstraintLayout) rootView, coverImage, image,
          postContainer, bioText, postContentText, rankText, usernameView, userSpace);
    }
    // Gives the missing view's full resource name so the NullPointerException below identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

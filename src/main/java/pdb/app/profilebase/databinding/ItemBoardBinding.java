/*
 * Binds the inflated item_board layout to one object with typed references to its cover image,
 * join state view and four text views. Both inflate overloads inflate the layout and hand it to
 * bind, or bind can be called on a view inflated elsewhere. bind resolves six children by id in a
 * fixed order and throws naming the first missing one. The top-level ConstraintLayout fills both
 * root and container.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.JoinStateView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

/** A view binding for the layout defined in item_board.xml. */
public final class ItemBoardBinding implements ViewBinding {
  /**
   * Top-level view. bind passes the same object here and to container.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView coverImage;

  @NonNull
  public final JoinStateView joinState;

  /**
   * The same view as root, cast rather than looked up, so layout changes made through container
   * apply to the whole item.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PBDTextView descText;

  @NonNull
  public final PBDTextView memberCountText;

  @NonNull
  public final PBDTextView titleText;

  @NonNull
  public final PBDTextView unreadText;

  /**
   * Saves the references unchecked. bind is what ensures each is present and non-null.
   */
  public ItemBoardBinding(@NonNull ConstraintLayout rootView, @NonNull PDBImageView coverImage,
      @NonNull JoinStateView joinState, @NonNull ConstraintLayout container,
      @NonNull PBDTextView descText, @NonNull PBDTextView memberCountText,
      @NonNull PBDTextView titleText, @NonNull PBDTextView unreadText) {
    this.root = rootView;
    this.coverImage = coverImage;
    this.joinState = joinState;
    this.container = container;
    this.descText = descText;
    this.memberCountText = memberCountText;
    this.titleText = titleText;
    this.unreadText = unreadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item's root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's own root comes back for bind. When parent is given it
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.item_board, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any missing view breaks out of this block with id naming it, and the return below is
    // skipped.
    missingId: {
      id = R.id.ivCover;
      // Only descendants of rootView are searched, and an absent id yields null. A view of another
      // class with this id throws ClassCastException on assignment.
      PDBImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.joinStateView;
      JoinStateView joinState = ViewBindings.findChildViewById(rootView, id);
      if (joinState == null) {
        break missingId;
      }

      // The root cannot be found by a child search, so it is cast. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining four lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      PBDTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      PBDTextView memberCountText = ViewBindings.findChildViewById(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvUnread;
      PBDTextView unreadText = ViewBindings.findChildViewById(rootView, id);
      if (unreadText == null) {
        break missingId;
      }

      return new ItemBoardBinding((ConstraintLayout) rootView, coverImage, joinState, container,
          descText, memberCountText, titleText, unreadText);
    }
    // Converts the missing id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the child views of the item_profile layout in final fields, so callers reach each one
 * without repeated lookups. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each child by id, treats the root itself as rootLayout, and hands everything to
 * the constructor. If any child is absent, bind throws a NullPointerException naming that id, so a
 * binding produced by bind never holds a null view.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView ivCatIcon;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final ImageView ivProfileMore;

  /**
   * The same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PBDTextView tvCommentCount;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvFavoriteCount;

  /**
   * Filled from the view whose id is tvMBTI, which differs in case from this field's name.
   */
  @NonNull
  public final PBDTextView tvMbti;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final PBDTextView tvxwx;

  /**
   * Stores the views as given and checks nothing itself; bind calls it only after every lookup has
   * returned non-null.
   */
  public ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull LinearLayout iconLayout, @NonNull ImageView ivCatIcon, @NonNull PDBImageView ivCover,
      @NonNull ImageView ivProfileMore, @NonNull ConstraintLayout rootLayout,
      @NonNull PBDTextView tvCommentCount, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvFavoriteCount, @NonNull PBDTextView tvMbti,
      @NonNull PBDTextView tvTitle, @NonNull PBDTextView tvxwx) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconLayout = iconLayout;
    this.ivCatIcon = ivCatIcon;
    this.ivCover = ivCover;
    this.ivProfileMore = ivProfileMore;
    this.rootLayout = rootLayout;
    this.tvCommentCount = tvCommentCount;
    this.tvDesc = tvDesc;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvMbti = tvMbti;
    this.tvTitle = tvTitle;
    this.tvxwx = tvxwx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The inflated root, which is also the object held in rootLayout.
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build layout params suited to
    // parent without adding the view. Attaching happens on the next lines, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break leaves this labeled block at the first lookup that returns null, and id still holds
    // that lookup's id for the throw below. Lookups run in the order written, so if both ivCover
    // and tvTitle are absent, the error names ivCover.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the views below rootView, not rootView itself.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.ivCatIcon;
      ImageView ivCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivProfileMore;
      ImageView ivProfileMore = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileMore == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. A root that is not a ConstraintLayout fails
      // with a ClassCastException, but only after the five earlier lookups have succeeded;
      // otherwise the missing-view error is raised first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvCommentCount;
      PBDTextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFavoriteCount;
      PBDTextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tvMBTI;
      PBDTextView tvMbti = ViewBindings.findChildViewById(rootView, id);
      if (tvMbti == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvxwx;
      PBDTextView tvxwx = ViewBindings.findChildViewById(rootView, id);
      if (tvxwx == null) {
        break missingId;
      }

      return new ItemProfileBinding((ConstraintLayout) rootView, barrier, iconLayout, ivCatIcon,
          ivCover, ivProfileMore, rootLayout, tvCommentCount, tvDesc, tvFavoriteCount, tvMbti,
          tvTitle, tvxwx);
    }
    // getResourceName returns the name in package:type/entry form, so a missing ivCatIcon is
    // reported with its name ending in id/ivCatIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }
}

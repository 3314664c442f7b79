/*
 * Wraps an existing view and exposes typed references to six children: a barrier, two image views,
 * a category icon and two text views. There is no inflate method, so a caller must inflate or
 * otherwise obtain the root and then call bind. The root is kept as a plain View with no cast, so
 * any root type is accepted. bind stops at the first child it cannot find and throws with that
 * child's resource name.
 */
package pdb.app.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.search.R;

public final class ViewTrendingProfileBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PDBImageView ivBlurCover;

  @NonNull
  public final AppCompatImageView ivCatIcon;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewTrendingProfileBinding(@NonNull View root, @NonNull Barrier barrier,
      @NonNull PDBImageView ivBlurCover, @NonNull AppCompatImageView ivCatIcon,
      @NonNull PDBImageView ivCover, @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.barrier = barrier;
    this.ivBlurCover = ivBlurCover;
    this.ivCatIcon = ivCatIcon;
    this.ivCover = ivCover;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Looks children up in a fixed order: barrier, ivBlurCover, ivCatIcon, ivCover, tvDesc, tvTitle.
   * If both ivCover and tvTitle are absent, for example, the message names ivCover because it is
   * checked first.
   */
  @NonNull
  public static ViewTrendingProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id set to the missing view's id, which the lines
    // after the block use for the message.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivBlurCover;
      PDBImageView ivBlurCover = (PDBImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBlurCover == null) {
        break missingId;
      }

      id = R.id.ivCatIcon;
      AppCompatImageView ivCatIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = (PDBImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed through unchanged because the root field is typed View.
      return new ViewTrendingProfileBinding(rootView, barrier, ivBlurCover, ivCatIcon, ivCover,
          tvDesc, tvTitle);
    }
    // Runs only when one of the lookups broke out of the block, and always ends in an exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to view_comment_input_bar. It holds the RelativeLayout root plus ten more
 * fields, nine of which are children found by id. inflate builds the root and hands it to bind,
 * which checks those nine children in a fixed order before building the holder. The tenth field,
 * ivBackDark, is not looked up; it is the root itself. The object keeps references only, with no
 * other state.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;

public final class ViewCommentInputBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final PBDEditTextView etInput;

  /**
   * Refers to the same RelativeLayout as rootView, because bind assigns it from the root rather
   * than from a lookup. Changes made through either field affect the one view.
   */
  @NonNull
  public final RelativeLayout ivBackDark;

  @NonNull
  public final PDBImageView ivClearGif;

  @NonNull
  public final PDBImageView ivGallery;

  /**
   * mentionList and rvImages are both RecyclerViews told apart only by their ids. Swapping those
   * ids in the layout would swap the fields here without any error.
   */
  @NonNull
  public final RecyclerView mentionList;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final LinearLayout topPanels;

  @NonNull
  public final PBDTextView tvLengthHint;

  @NonNull
  public final PBDTextView tvPost;

  public ViewCommentInputBarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomPanel, @NonNull PBDEditTextView etInput,
      @NonNull RelativeLayout ivBackDark, @NonNull PDBImageView ivClearGif,
      @NonNull PDBImageView ivGallery, @NonNull RecyclerView mentionList,
      @NonNull RecyclerView rvImages, @NonNull LinearLayout topPanels,
      @NonNull PBDTextView tvLengthHint, @NonNull PBDTextView tvPost) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.etInput = etInput;
    this.ivBackDark = ivBackDark;
    this.ivClearGif = ivClearGif;
    this.ivGallery = ivGallery;
    this.mentionList = mentionList;
    this.rvImages = rvImages;
    this.topPanels = topPanels;
    this.tvLengthHint = tvLengthHint;
    this.tvPost = tvPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentInputBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout params but not attached by the inflater.
   * Attaching happens only through addView, which requires a non-null parent when attachToParent
   * is true.
   */
  @NonNull
  public static ViewCommentInputBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_comment_input_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentInputBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The order is bottomPanel, etInput, then the root cast, then ivClearGif, ivGallery,
    // mentionList, rvImages, topPanels, tvLengthHint, tvPost. For example, a layout missing both
    // rvImages and tvPost reports only rvImages.
    missingId: {
      id = R.id.bottomPanel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.etInput;
      PBDEditTextView etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // This cast has no lookup. If the root is not a RelativeLayout it throws ClassCastException
      // here, so later ids such as ivClearGif are never checked and never reported as missing.
      RelativeLayout ivBackDark = (RelativeLayout) rootView;

      id = R.id.ivClearGif;
      PDBImageView ivClearGif = ViewBindings.findChildViewById(rootView, id);
      if (ivClearGif == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      PDBImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.mentionList;
      RecyclerView mentionList = ViewBindings.findChildViewById(rootView, id);
      if (mentionList == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.topPanels;
      LinearLayout topPanels = ViewBindings.findChildViewById(rootView, id);
      if (topPanels == null) {
        break missingId;
      }

      id = R.id.tvLengthHint;
      PBDTextView tvLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthHint == null) {
        break missingId;
      }

      id = R.id.tvPost;
      PBDTextView tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      // This second cast of the same root repeats the one taken for ivBackDark, and it cannot fail
      // once that one succeeded.
      return new ViewCommentInputBarBinding((RelativeLayout) rootView, bottomPanel, etInput,
          ivBackDark, ivClearGif, ivGallery, mentionList, rvImages, topPanels, tvLengthHint,
          tvPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a post comment source layout whose shape matches the comment source
 * binding above. The difference is that the included block is wrapped by ItemPostCommentBinding.
 * inflate builds the LinearLayout root detached, attaches it only when asked, and passes it to
 * bind. bind resolves CommentSource, adsView, ivMyCover, sourceMakeCommentLayout, totalAndSort and
 * tvMakeCommentHolder in that order, wrapping the two included views in their own binding classes.
 * It reports the first missing one by name in a NullPointerException.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.databinding.ViewTotalAndSortBinding;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ViewPsotCommentSourceContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemPostCommentBinding commentSource;

  @NonNull
  public final FrameLayout adsView;

  @NonNull
  public final PDBImageView ivMyCover;

  @NonNull
  public final LinearLayout sourceMakeCommentLayout;

  @NonNull
  public final ViewTotalAndSortBinding totalAndSort;

  @NonNull
  public final PBDTextView tvMakeCommentHolder;

  public ViewPsotCommentSourceContentBinding(@NonNull LinearLayout rootView,
      @NonNull ItemPostCommentBinding commentSource, @NonNull FrameLayout adsView,
      @NonNull PDBImageView ivMyCover, @NonNull LinearLayout sourceMakeCommentLayout,
      @NonNull ViewTotalAndSortBinding totalAndSort, @NonNull PBDTextView tvMakeCommentHolder) {
    this.rootView = rootView;
    this.commentSource = commentSource;
    this.adsView = adsView;
    this.ivMyCover = ivMyCover;
    this.sourceMakeCommentLayout = sourceMakeCommentLayout;
    this.totalAndSort = totalAndSort;
    this.tvMakeCommentHolder = tvMakeCommentHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPsotCommentSourceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPsotCommentSourceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means parent contributes only layout params. The view is
    // added afterwards, only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_psot_comment_source_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPsotCommentSourceContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id before searching, so a break leaves id naming the first
    // view that was not found.
    missingId: {
      id = R.id.CommentSource;
      View CommentSource = ViewBindings.findChildViewById(rootView, id);
      if (CommentSource == null) {
        break missingId;
      }
      // ItemPostCommentBinding.bind resolves the included block's own children from the found
      // view, so those fields are taken from that subtree.
      ItemPostCommentBinding commentSource = ItemPostCommentBinding.bind(CommentSource);

      id = R.id.adsView;
      FrameLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.ivMyCover;
      PDBImageView ivMyCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMyCover == null) {
        break missingId;
      }

      id = R.id.sourceMakeCommentLayout;
      LinearLayout sourceMakeCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (sourceMakeCommentLayout == null) {
        break missingId;
      }

      id = R.id.totalAndSort;
      // The raw view is kept untyped because it is used only to build the nested
      // ViewTotalAndSortBinding.
      View totalAndSort = ViewBindings.findChildViewById(rootView, id);
      if (totalAndSort == null) {
        break missingId;
      }
      // The local totalAndSort already holds the raw view, so the wrapped binding is named
      // totalAndSort1. That wrapped binding is what the field receives.
      ViewTotalAndSortBinding totalAndSort1 = ViewTotalAndSortBinding.bind(totalAndSort);

      id = R.id.tvMakeCommentHolder;
      PBDTextView tvMakeCommentHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeCommentHolder == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ViewPsotCommentSourceContentBinding((LinearLayout) rootView, commentSource, adsView,
          ivMyCover, sourceMakeCommentLayout, totalAndSort1, tvMakeCommentHolder);
    }
    // For example, if adsView is absent, the search stops right after CommentSource, and the
    // message names adsView rather than any later ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

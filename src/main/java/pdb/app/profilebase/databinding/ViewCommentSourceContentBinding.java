/*
 * Gives typed access to the comment source content layout. Its parts are an included comment
 * block, adsView, ivMyCover, sourceMakeCommentLayout with its tvMakeCommentHolder text, and an
 * included total-and-sort bar. inflate builds the LinearLayout root without attaching it, attaches
 * it only on request, and passes it to bind. bind resolves the six children in a fixed order and
 * wraps the two included views in their own binding classes. It throws a NullPointerException
 * naming the first ID it cannot find.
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

public final class ViewCommentSourceContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemCommentBinding commentSource;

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

  public ViewCommentSourceContentBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommentBinding commentSource, @NonNull FrameLayout adsView,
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
  public static ViewCommentSourceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentSourceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so parent only supplies layout params.
    // Attachment is left to the flag below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.view_comment_source_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentSourceContentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id set to the lookup that failed.
    missingId: {
      id = R.id.CommentSource;
      View CommentSource = ViewBindings.findChildViewById(rootView, id);
      if (CommentSource == null) {
        break missingId;
      }
      // The nested binding is built from the found view, so commentSource's own fields are
      // resolved within that subtree rather than within rootView.
      ItemCommentBinding commentSource = ItemCommentBinding.bind(CommentSource);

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
      // The raw included view is held as a plain View because it is only needed to build
      // ViewTotalAndSortBinding below.
      View totalAndSort = ViewBindings.findChildViewById(rootView, id);
      if (totalAndSort == null) {
        break missingId;
      }
      // The local name totalAndSort is already taken by the raw view, so the wrapped binding is
      // named totalAndSort1; it is the value stored in the totalAndSort field.
      ViewTotalAndSortBinding totalAndSort1 = ViewTotalAndSortBinding.bind(totalAndSort);

      id = R.id.tvMakeCommentHolder;
      PBDTextView tvMakeCommentHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeCommentHolder == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every child
      // lookup has already succeeded.
      return new ViewCommentSourceContentBinding((LinearLayout) rootView, commentSource, adsView,
          ivMyCover, sourceMakeCommentLayout, totalAndSort1, tvMakeCommentHolder);
    }
    // For example, if every view up to sourceMakeCommentLayout is found but totalAndSort is
    // absent, the message names totalAndSort and tvMakeCommentHolder is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

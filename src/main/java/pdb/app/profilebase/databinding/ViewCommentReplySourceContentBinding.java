/*
 * Holds typed references to the reply source content layout: a LinearLayout root, an included
 * comment reply block wrapped in its own binding, and tvTotalInfo. inflate creates the root
 * detached, adds it to a parent only when asked, then hands it to bind. bind resolves each child
 * by ID and throws a NullPointerException naming the first ID that is missing.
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

public final class ViewCommentReplySourceContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemCommentReplyBinding commentSource;

  @NonNull
  public final PBDTextView tvTotalInfo;

  public ViewCommentReplySourceContentBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommentReplyBinding commentSource, @NonNull PBDTextView tvTotalInfo) {
    this.rootView = rootView;
    this.commentSource = commentSource;
    this.tvTotalInfo = tvTotalInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentReplySourceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentReplySourceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view, so attachment happens only in the next step. When attachToParent is true, parent
    // must be non-null, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_comment_reply_source_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentReplySourceContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included block is found as a plain View and then wrapped by
      // ItemCommentReplyBinding.bind, so its inner fields come from that view's own subtree.
      id = R.id.CommentSource;
      View CommentSource = ViewBindings.findChildViewById(rootView, id);
      if (CommentSource == null) {
        break missingId;
      }
      ItemCommentReplyBinding commentSource = ItemCommentReplyBinding.bind(CommentSource);

      id = R.id.tvTotalInfo;
      PBDTextView tvTotalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewCommentReplySourceContentBinding((LinearLayout) rootView, commentSource,
          tvTotalInfo);
    }
    // For example, if CommentSource is found but tvTotalInfo is not, id still holds
    // R.id.tvTotalInfo and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

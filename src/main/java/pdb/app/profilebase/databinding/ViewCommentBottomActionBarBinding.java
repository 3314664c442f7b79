/*
 * Wraps the comment bottom action bar layout so callers reach ivSave, tvComment, votesLayout and
 * votesView through typed final fields instead of repeated lookups. Unlike the other bindings
 * here, inflate adds the layout's views straight into a caller-supplied parent. bind then resolves
 * every child under that parent, so the parent itself becomes the binding's root. If any child is
 * absent, binding stops with a NullPointerException that names the missing ID.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.widgets.VotesView;
import pdb.app.profilebase.R;

public final class ViewCommentBottomActionBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final PBDTextView tvComment;

  @NonNull
  public final FrameLayout votesLayout;

  @NonNull
  public final VotesView votesView;

  public ViewCommentBottomActionBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivSave, @NonNull PBDTextView tvComment,
      @NonNull FrameLayout votesLayout, @NonNull VotesView votesView) {
    this.rootView = rootView;
    this.ivSave = ivSave;
    this.tvComment = tvComment;
    this.votesLayout = votesLayout;
    this.votesView = votesView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentBottomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here because the layout's views are added directly into it and then
    // bound through it, so a null parent fails at once with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The View returned by inflate is not kept, because the new children are already attached to
    // parent and bind(parent) finds them as its descendants.
    inflater.inflate(R.layout.view_comment_bottom_action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCommentBottomActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so after a break, id still holds the first ID
    // whose view was not found.
    missingId: {
      id = R.id.ivSave;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.tvComment;
      PBDTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.votesLayout;
      FrameLayout votesLayout = ViewBindings.findChildViewById(rootView, id);
      if (votesLayout == null) {
        break missingId;
      }

      id = R.id.votesView;
      VotesView votesView = ViewBindings.findChildViewById(rootView, id);
      if (votesView == null) {
        break missingId;
      }

      return new ViewCommentBottomActionBarBinding(rootView, ivSave, tvComment, votesLayout,
          votesView);
    }
    // getResourceName turns the numeric ID into its resource name for the message. For example, if
    // tvComment is absent, the exception names that ID, and votesLayout and votesView are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

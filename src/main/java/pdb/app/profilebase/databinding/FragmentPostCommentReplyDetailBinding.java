/*
 * Binds the fragment_post_comment_reply_detail layout, with a RelativeLayout root, to a top bar, a
 * RecyclerView, a StateLayout and a nested ViewCommentInputBarBinding for an included input bar.
 * bind finds each view by id, wraps the input bar's view in its own binding, and throws a
 * NullPointerException naming the first id it cannot find. Callers reach bind through inflate or
 * inflateAndAttach, or call it on a view that is already inflated.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.databinding.ViewCommentInputBarBinding;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;
import pdb.app.profilebase.R;

public final class FragmentPostCommentReplyDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Holds a binding object rather than a view; the input bar's views are reached through it, not
   * as fields of this class.
   */
  @NonNull
  public final ViewCommentInputBarBinding bottomInput;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentPostCommentReplyDetailBinding(@NonNull RelativeLayout root,
      @NonNull AppTopBar appTopBar, @NonNull ViewCommentInputBarBinding bottomInput,
      @NonNull RecyclerView rvComments, @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.bottomInput = bottomInput;
    this.rvComments = rvComments;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPostCommentReplyDetailBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachToParent true then needs it
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_post_comment_reply_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostCommentReplyDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bottomInput;
      // The included bar is found as a plain View, so only its presence is checked here; its
      // children are resolved by the nested bind call.
      View bottomInput = ViewBindings.findChildViewById(rootView, id);
      if (bottomInput == null) {
        break missingId;
      }
      // This nested bind runs before rvComments and stateLayout are checked, so it happens even
      // when a later lookup then ends in the exception.
      ViewCommentInputBarBinding bottomInputBinding = ViewCommentInputBarBinding.bind(bottomInput);

      id = R.id.rvComments;
      RecyclerView rvComments = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout top element, and the nested binding is stored in
      // place of the bar's view.
      return new FragmentPostCommentReplyDetailBinding((RelativeLayout) rootView, appTopBar,
          bottomInputBinding, rvComments, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentPostCommentReplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}

/*
 * Wraps the fragment_post_comments_detail layout so that its root and four required children are
 * reached through typed final fields instead of repeated lookups. Both inflate overloads build the
 * view tree and pass it to bind. bind finds each child by id and constructs the binding, and it
 * can also be called on a tree inflated elsewhere. The fields are set once in the constructor and
 * all refer to views inside that one tree.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.ObserverScrollRecyclerView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.BottomCommentBar;

public final class FragmentPostCommentsDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final BottomCommentBar bottomCommentBar;

  @NonNull
  public final ObserverScrollRecyclerView commentsList;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentPostCommentsDetailBinding(@NonNull RelativeLayout root,
      @NonNull AppTopBar appTopBar, @NonNull BottomCommentBar bottomCommentBar,
      @NonNull ObserverScrollRecyclerView commentsList, @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.bottomCommentBar = bottomCommentBar;
    this.commentsList = commentsList;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPostCommentsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostCommentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it while still
    // returning the inflated root rather than the parent; attaching, if asked for, happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_post_comments_detail, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostCommentsDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bottomCommentBar;
      BottomCommentBar bottomCommentBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomCommentBar == null) {
        break missingId;
      }

      id = R.id.rvComments;
      ObserverScrollRecyclerView commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of reaching the missing-view error.
      return new FragmentPostCommentsDetailBinding((RelativeLayout) rootView, appTopBar,
          bottomCommentBar, commentsList, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the RelativeLayout root and four child views of the
 * fragment_comments_detail layout. inflate and inflateAndAttach both end in bind, and bind can
 * also be called on a view already inflated from that layout. bind finds each child by id and
 * calls the constructor only once all four are present. A missing child stops construction with a
 * NullPointerException that names the first id not found, so no instance ever holds a null view.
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
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.BottomCommentBar;

public final class FragmentCommentsDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final BottomCommentBar bottomCommentBar;

  @NonNull
  public final ObserverScrollRecyclerView rvComments;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Stores the references as passed, without checks; bind is the path that ensures they all come
   * from one hierarchy.
   */
  public FragmentCommentsDetailBinding(@NonNull RelativeLayout root,
      @NonNull AppTopBar appTopBar, @NonNull BottomCommentBar bottomCommentBar,
      @NonNull ObserverScrollRecyclerView rvComments, @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.bottomCommentBar = bottomCommentBar;
    this.rvComments = rvComments;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCommentsDetailBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params for the root without
    // adding it; when attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_comments_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so breaking out of this block leaves id set to
    // the child that was missing, and the lines after the block run only on failure.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bottomCommentBar;
      BottomCommentBar bottomCommentBar = (BottomCommentBar) ViewBindings.findChildViewById(rootView, id);
      if (bottomCommentBar == null) {
        break missingId;
      }

      id = R.id.rvComments;
      ObserverScrollRecyclerView rvComments = (ObserverScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException here.
      return new FragmentCommentsDetailBinding((RelativeLayout) rootView, appTopBar,
          bottomCommentBar, rvComments, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  @NonNull
  public static FragmentCommentsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}

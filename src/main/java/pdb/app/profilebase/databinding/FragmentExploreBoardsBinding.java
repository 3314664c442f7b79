/*
 * Binds the fragment_explore_boards layout, whose top element is itself a StateLayout, to typed
 * fields: a top bar, a nested StateLayout and two RecyclerViews. bind looks these up by id and
 * throws a NullPointerException naming the first that is absent; inflate and inflateAndAttach both
 * end there. The stateLayout field is not looked up but taken from the root, so it and
 * rootStateLayout are always the same object.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;
import pdb.app.profilebase.R;

public final class FragmentExploreBoardsBinding implements ViewBinding {
  @NonNull
  public final StateLayout rootStateLayout;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * A separate StateLayout found among the root's descendants; findChildViewById never returns the
   * root itself, so this is distinct from rootStateLayout.
   */
  @NonNull
  public final StateLayout boardStateLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final RecyclerView rvBoardFilter;

  @NonNull
  public final RecyclerView rvBoards;

  /**
   * Callers building this directly should pass the root for both rootStateLayout and stateLayout
   * to match what bind produces.
   */
  public FragmentExploreBoardsBinding(@NonNull StateLayout rootStateLayout,
      @NonNull AppTopBar appTopBar, @NonNull StateLayout boardStateLayout,
      @NonNull StateLayout stateLayout, @NonNull RecyclerView rvBoardFilter,
      @NonNull RecyclerView rvBoards) {
    this.rootStateLayout = rootStateLayout;
    this.appTopBar = appTopBar;
    this.boardStateLayout = boardStateLayout;
    this.stateLayout = stateLayout;
    this.rvBoardFilter = rvBoardFilter;
    this.rvBoards = rvBoards;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootStateLayout;
  }

  @NonNull
  public static FragmentExploreBoardsBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore_boards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBoardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.boardStateLayout;
      StateLayout boardStateLayout = (StateLayout) ViewBindings.findChildViewById(rootView, id);
      if (boardStateLayout == null) {
        break missingId;
      }

      // The root view is itself the state layout.
      StateLayout stateLayout = (StateLayout) rootView;

      // No id is recorded for stateLayout, so a failure after this point reports rvBoardFilter or
      // rvBoards, never the root.
      id = R.id.rvBoardFilter;
      RecyclerView rvBoardFilter = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBoardFilter == null) {
        break missingId;
      }

      id = R.id.rvBoards;
      RecyclerView rvBoards = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBoards == null) {
        break missingId;
      }

      // Casting the root can still throw ClassCastException if the layout's top element is not a
      // StateLayout.
      return new FragmentExploreBoardsBinding((StateLayout) rootView, appTopBar, boardStateLayout,
          stateLayout, rvBoardFilter, rvBoards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  @NonNull
  public static FragmentExploreBoardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }
}

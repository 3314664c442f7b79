/*
 * Wraps the fragment_post_to_board_list layout, exposing its ConstraintLayout root and five
 * required children as typed final fields. Inflation goes through inflate, which hands the new
 * tree to bind. bind looks the children up by id in a fixed order and stops at the first one that
 * is absent. The constructor only stores references, so every field points into the single tree
 * that was bound.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.SearchInput;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

public final class FragmentPostToBoardListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Bound from the child with id rvBoards, not from an id named after this field.
   */
  @NonNull
  public final RecyclerView boardList;

  @NonNull
  public final SearchInput searchInput;

  /**
   * Typed as a plain View, so a view of any class with id searchSpace satisfies the lookup; bind
   * checks only that it exists.
   */
  @NonNull
  public final View searchSpace;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentPostToBoardListBinding(@NonNull ConstraintLayout root,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView boardList,
      @NonNull SearchInput searchInput, @NonNull View searchSpace,
      @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.boardList = boardList;
    this.searchInput = searchInput;
    this.searchSpace = searchSpace;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPostToBoardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostToBoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the root the parent's layout params but
    // returns the root itself; the optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_post_to_board_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostToBoardListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run appTopBar, rvBoards, searchInput, searchSpace, stateLayout; if both rvBoards and
    // stateLayout are absent, the error names rvBoards because it is checked first.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvBoards;
      RecyclerView boardList = ViewBindings.findChildViewById(rootView, id);
      if (boardList == null) {
        break missingId;
      }

      id = R.id.searchInput;
      SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchSpace;
      View searchSpace = ViewBindings.findChildViewById(rootView, id);
      if (searchSpace == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new FragmentPostToBoardListBinding((ConstraintLayout) rootView, appTopBar, boardList,
          searchInput, searchSpace, stateLayout);
    }
    // id still holds the value assigned just before the failed lookup, so the name resolved here
    // is that of the missing view, of the form package:id/searchInput when only searchInput is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

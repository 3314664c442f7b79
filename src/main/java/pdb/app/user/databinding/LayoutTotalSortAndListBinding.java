/*
 * Binds the layout_total_sort_and_list layout: a ConstraintLayout root holding a constraint
 * Barrier, a background view, a RecyclerView of results, a SortFilterView, a StateLayout and a
 * total text view. inflate inflates without attaching, optionally adds the root to the parent, and
 * passes it to bind. bind requires all six children and throws on the first one missing, so
 * callers can use every field without null checks.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;

public final class LayoutTotalSortAndListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper, but it still has an id and is found like any other
   * child. Removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View bg;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final SortFilterView searchFilterView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvTotal;

  public LayoutTotalSortAndListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull View bg, @NonNull RecyclerView rvResults,
      @NonNull SortFilterView searchFilterView, @NonNull StateLayout stateLayout,
      @NonNull PBDTextView tvTotal) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bg = bg;
    this.rvResults = rvResults;
    this.searchFilterView = searchFilterView;
    this.stateLayout = stateLayout;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTotalSortAndListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTotalSortAndListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated ConstraintLayout. Attaching, if
    // wanted, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_total_sort_and_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTotalSortAndListBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so the error path can report which of the six views was
    // absent.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.searchFilterView;
      SortFilterView searchFilterView = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterView == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      PBDTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutTotalSortAndListBinding((ConstraintLayout) rootView, barrier, bg, rvResults,
          searchFilterView, stateLayout, tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

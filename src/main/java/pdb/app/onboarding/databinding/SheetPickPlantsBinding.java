/*
 * Binds the plant picking sheet layout: a LinearLayout root holding an AppTopBar, a RecyclerView
 * and a StateLayout. inflate builds the tree from R.layout.sheet_pick_plants and always passes it
 * through bind. bind resolves the three children in that order and either returns a complete
 * binding or throws, naming the first missing id.
 */
package pdb.app.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.onboarding.R;

public final class SheetPickPlantsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final RecyclerView rvPlants;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Keeps references only and does not check them, so code that builds a binding directly skips
   * the lookup check in bind.
   */
  public SheetPickPlantsBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull RecyclerView rvPlants, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.rvPlants = rvPlants;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetPickPlantsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's XML layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetPickPlantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up layout params from that
    // container while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.sheet_pick_plants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPickPlantsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvPlants;
      RecyclerView rvPlants = ViewBindings.findChildViewById(rootView, id);
      if (rvPlants == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after all three children were found.
      return new SheetPickPlantsBinding((LinearLayout) rootView, appTopBar, rvPlants, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_all_categories layout to a LinearLayout root holding a top bar, a category
 * RecyclerView and a StateLayout. inflate creates the views and forwards the root to bind, which
 * resolves each child by id and builds the binding only when all three are present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package pdb.app.profilebase.databinding;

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
import pdb.app.profilebase.R;

public final class FragmentAllCategoriesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentAllCategoriesBinding(@NonNull LinearLayout root, @NonNull AppTopBar appTopBar,
      @NonNull RecyclerView rvCategories, @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.rvCategories = rvCategories;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAllCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens in the next step when asked.
    View root = inflater.inflate(R.layout.fragment_all_categories, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllCategoriesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first null one jumps out of the block to the error path.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast.
      return new FragmentAllCategoriesBinding((LinearLayout) rootView, appTopBar, rvCategories,
          stateLayout);
    }
    // Only a break reaches this line, and id is the lookup that failed: if stateLayout alone is
    // missing, the message names R.id.stateLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

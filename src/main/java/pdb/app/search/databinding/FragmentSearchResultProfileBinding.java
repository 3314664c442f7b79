/*
 * Binds the profile search results layout to typed fields. The layout is either inflated or taken
 * from an existing root, and bind looks up the category filters, the profile list and the state
 * layout by id. Both inflate overloads end in bind, so lookups and failures are handled in one
 * place. The holder keeps final references plus the LinearLayout root returned by getRoot. If a
 * child is absent, binding stops with a NullPointerException that names the first missing view.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.filter.MultiFiltersView;
import pdb.app.search.R;

public final class FragmentSearchResultProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MultiFiltersView categoryFilters;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentSearchResultProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MultiFiltersView categoryFilters, @NonNull RecyclerView rvProfiles,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.categoryFilters = categoryFilters;
    this.rvProfiles = rvProfiles;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout params from it, while attaching is
    // forced off and done by hand below. Because of that, attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_search_result_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. Lookups run in field order, so only the first missing child is reported.
    missingId: {
      id = R.id.categoryFilters;
      MultiFiltersView categoryFilters = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilters == null) {
        break missingId;
      }

      id = R.id.rvProfiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSearchResultProfileBinding((LinearLayout) rootView, categoryFilters,
          rvProfiles, stateLayout);
    }
    // getResourceName turns the int id into its full name. For example, a missing rvProfiles gives
    // a message ending in <package>:id/rvProfiles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

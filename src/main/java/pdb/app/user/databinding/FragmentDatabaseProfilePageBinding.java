/*
 * Holds typed references to the fragment_database_profile_page layout: a ConstraintLayout root
 * with the rvProfiles list, the searchFilterView SortFilterView and the tvTotal text view. inflate
 * creates the layout and passes it to bind. bind looks up the three children in a fixed order,
 * then either builds the binding or throws, naming the first id not found.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentDatabaseProfilePageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final SortFilterView searchFilterView;

  @NonNull
  public final PBDTextView tvTotal;

  /**
   * Stores the views without checks; bind calls it only once all three lookups returned non-null.
   */
  public FragmentDatabaseProfilePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProfiles, @NonNull SortFilterView searchFilterView,
      @NonNull PBDTextView tvTotal) {
    this.rootView = rootView;
    this.rvProfiles = rvProfiles;
    this.searchFilterView = searchFilterView;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatabaseProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatabaseProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent, because attachToRoot is false here; attaching
    // happens below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_database_profile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatabaseProfilePageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so with rvProfiles present and searchFilterView missing, the
    // error names R.id.searchFilterView and tvTotal is skipped.
    missingId: {
      id = R.id.rvProfiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.searchFilterView;
      SortFilterView searchFilterView = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterView == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      PBDTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws if the layout root is another class.
      return new FragmentDatabaseProfilePageBinding((ConstraintLayout) rootView, rvProfiles,
          searchFilterView, tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

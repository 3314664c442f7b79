/*
 * Holds typed references to the fragment_database_profile_list_page layout: a FrameLayout root
 * with the rvProfileLists list and the tvTotal text view. inflate creates the layout and passes it
 * to bind. bind looks up the two children in order, then either builds the binding or throws,
 * naming the first missing id.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentDatabaseProfileListPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvProfileLists;

  @NonNull
  public final PBDTextView tvTotal;

  public FragmentDatabaseProfileListPageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvProfileLists, @NonNull PBDTextView tvTotal) {
    this.rootView = rootView;
    this.rvProfileLists = rvProfileLists;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatabaseProfileListPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatabaseProfileListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned; a non-null parent is still used for
    // layout params and must be given when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_database_profile_list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatabaseProfileListPageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // If rvProfileLists is missing, the break leaves id at R.id.rvProfileLists and tvTotal is
    // never looked up.
    missingId: {
      id = R.id.rvProfileLists;
      RecyclerView rvProfileLists = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileLists == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      PBDTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentDatabaseProfileListPageBinding((FrameLayout) rootView, rvProfileLists,
          tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the sheet_pick_collection_folder layout: a RecyclerView,
 * a StateLayout and a title under a LinearLayout root. The inflate overloads inflate that layout
 * and delegate to bind. bind resolves the three children by id and returns a complete instance, or
 * throws naming the first missing one.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.common.R;

public final class SheetPickCollectionFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetPickCollectionFolderBinding(@NonNull LinearLayout root, @NonNull RecyclerView rvFolders,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView tvTitle) {
    this.root = root;
    this.rvFolders = rvFolders;
    this.stateLayout = stateLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetPickCollectionFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetPickCollectionFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, while parent is still passed so the inflater can create
    // layout params for the root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_pick_collection_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPickCollectionFolderBinding bind(@NonNull View rootView) {
    int id;
    // Checks rvFolders, then stateLayout, then tvTitle; if all three are absent, only rvFolders is
    // reported.
    missingId: {
      id = R.id.rvFolders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once all three children are found.
      return new SheetPickCollectionFolderBinding((LinearLayout) rootView, rvFolders, stateLayout,
          tvTitle);
    }
    // id still holds the id that failed the lookup, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a top result profile list section: a LinearLayout root holding a view-all action button, a
 * profile RecyclerView and a label text view. bind looks the three children up by id in field
 * order and passes them with the root to the constructor. The holder only stores references and
 * sets no adapter or click handling. A missing child stops binding with a NullPointerException
 * naming the first one absent.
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

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PDBActionButton;
import pdb.app.search.R;

public final class ItemSearchTopResultProfileListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PDBActionButton btnTopResultViewAll;

  @NonNull
  public final RecyclerView rvTopResultProfile;

  @NonNull
  public final PBDTextView tvResultLabel;

  public ItemSearchTopResultProfileListBinding(@NonNull LinearLayout rootView,
      @NonNull PDBActionButton btnTopResultViewAll,
      @NonNull RecyclerView rvTopResultProfile, @NonNull PBDTextView tvResultLabel) {
    this.rootView = rootView;
    this.btnTopResultViewAll = btnTopResultViewAll;
    this.rvTopResultProfile = rvTopResultProfile;
    this.tvResultLabel = tvResultLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTopResultProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTopResultProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the view is added by hand below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_top_result_profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTopResultProfileListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that a break leaves it holding the missing view.
    // Lookups follow field order, so if the button and label are both missing, only
    // btnTopResultViewAll is named.
    missingId: {
      id = R.id.btnTopResultViewAll;
      PDBActionButton btnTopResultViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnTopResultViewAll == null) {
        break missingId;
      }

      id = R.id.rvTopResultProfile;
      RecyclerView rvTopResultProfile = ViewBindings.findChildViewById(rootView, id);
      if (rvTopResultProfile == null) {
        break missingId;
      }

      id = R.id.tvResultLabel;
      PBDTextView tvResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvResultLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // all three lookups succeed.
      return new ItemSearchTopResultProfileListBinding((LinearLayout) rootView,
          btnTopResultViewAll, rvTopResultProfile, tvResultLabel);
    }
    // getResourceName expands the failing id to its full name, for example one ending in
    // :id/tvResultLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

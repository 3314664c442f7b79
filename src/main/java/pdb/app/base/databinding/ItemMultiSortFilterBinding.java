/*
 * Binds the multi sort filter item, a LinearLayout root with an icon, a name label and a close
 * icon. inflate loads item_multi_sort_filter, and bind looks up ivClose, ivIcon and tvName by ID
 * in that order, returning a binding only when all three are present.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;

public final class ItemMultiSortFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PDBImageView ivClose;

  @NonNull
  public final PDBImageView ivIcon;

  @NonNull
  public final PBDTextView tvName;

  public ItemMultiSortFilterBinding(@NonNull LinearLayout rootView,
      @NonNull PDBImageView ivClose, @NonNull PDBImageView ivIcon, @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the item root. Adding it to parent is done by hand and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_multi_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiSortFilterBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still naming that view. For example, a layout lacking
    // tvName reaches the throw with id equal to R.id.tvName.
    missingId: {
      id = R.id.ivClose;
      PDBImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      PDBImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemMultiSortFilterBinding((LinearLayout) rootView, ivClose, ivIcon, tvName);
    }
    // Resolves the numeric ID to its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_add_profile_card layout: a ConstraintLayout root holding an image view and two
 * text views. inflate creates the tree from the resource and bind fills the fields by id lookup,
 * throwing if any of the three children is absent. Callers then read the fields and use getRoot as
 * the item's view.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class ItemAddProfileCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivHolder;

  @NonNull
  public final PBDTextView tvAdd;

  @NonNull
  public final PBDTextView tvIndicator;

  public ItemAddProfileCardBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivHolder,
      @NonNull PBDTextView tvAdd, @NonNull PBDTextView tvIndicator) {
    this.root = root;
    this.ivHolder = ivHolder;
    this.tvAdd = tvAdd;
    this.tvIndicator = tvIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAddProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that
    // parent's type. addView then attaches it only on request, and bind runs on both paths.
    View root = inflater.inflate(R.layout.item_add_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddProfileCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run ivHolder, tvAdd, tvIndicator in turn. For example, a layout missing only tvAdd
    // stops after the first success with id set to R.id.tvAdd.
    missingId: {
      id = R.id.ivHolder;
      PDBImageView ivHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivHolder == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      PBDTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      PBDTextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ItemAddProfileCardBinding((ConstraintLayout) rootView, ivHolder, tvAdd,
          tvIndicator);
    }
    // Only the first missing id is reported, because the break skips the remaining lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

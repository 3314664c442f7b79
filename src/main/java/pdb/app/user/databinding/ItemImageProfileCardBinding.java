/*
 * Binds the item_image_profile_card layout: a FrameLayout root with one image view and two text
 * views. inflate builds the tree and delegates to bind. bind finds ivProfile, tvOverlay and
 * tvState by id and only constructs the instance when all three exist.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class ItemImageProfileCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PDBImageView ivProfile;

  @NonNull
  public final PBDTextView tvOverlay;

  @NonNull
  public final PBDTextView tvState;

  public ItemImageProfileCardBinding(@NonNull FrameLayout root, @NonNull PDBImageView ivProfile,
      @NonNull PBDTextView tvOverlay, @NonNull PBDTextView tvState) {
    this.root = root;
    this.ivProfile = ivProfile;
    this.tvOverlay = tvOverlay;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImageProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params alone. Attaching is a separate
    // addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageProfileCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is reassigned just before each lookup, a break carries out the id of the view
    // that failed. If tvState alone is absent, id is R.id.tvState.
    missingId: {
      id = R.id.ivProfile;
      PDBImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvOverlay;
      PBDTextView tvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlay == null) {
        break missingId;
      }

      id = R.id.tvState;
      PBDTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Casting rootView requires a FrameLayout root; any other root type throws
      // ClassCastException here.
      return new ItemImageProfileCardBinding((FrameLayout) rootView, ivProfile, tvOverlay, tvState);
    }
    // getResourceName converts the saved id to its package:type/entry name so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

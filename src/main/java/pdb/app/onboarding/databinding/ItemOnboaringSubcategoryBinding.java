/*
 * Binds the subcategory item layout, whose root is a RatioFrameLayout, to its two PDBImageView
 * children, ivChecked and ivCover. Either inflate overload creates the tree and hands it to bind.
 * bind finds ivChecked and then ivCover, and throws with the resource name of the first one
 * absent.
 */
package pdb.app.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.RatioFrameLayout;
import pdb.app.onboarding.R;

public final class ItemOnboaringSubcategoryBinding implements ViewBinding {
  @NonNull
  public final RatioFrameLayout rootView;

  @NonNull
  public final PDBImageView ivChecked;

  @NonNull
  public final PDBImageView ivCover;

  public ItemOnboaringSubcategoryBinding(@NonNull RatioFrameLayout rootView,
      @NonNull PDBImageView ivChecked, @NonNull PDBImageView ivCover) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboaringSubcategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboaringSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params; attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_onboaring_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboaringSubcategoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.ivChecked;
      PDBImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Both lookups passed; the cast fails with ClassCastException if the root view is not a
      // RatioFrameLayout.
      return new ItemOnboaringSubcategoryBinding((RatioFrameLayout) rootView, ivChecked, ivCover);
    }
    // Reached only via break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

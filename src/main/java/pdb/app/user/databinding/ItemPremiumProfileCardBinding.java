/*
 * Gives typed access to the views of the item_premium_profile_card layout: a profile image and
 * four text views under a FrameLayout root. inflate creates the layout and passes its root to
 * bind. bind resolves each child by id in order, throws on the first one missing, and otherwise
 * builds the binding.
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

/** Binding for item_premium_profile_card. */
public final class ItemPremiumProfileCardBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, this root is a FrameLayout, and both getRoot and the cast in
   * bind depend on that type.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PDBImageView ivProfile;

  @NonNull
  public final PBDTextView tvOverlay;

  @NonNull
  public final PBDTextView tvIndicator;

  @NonNull
  public final PBDTextView tvState;

  @NonNull
  public final PBDTextView tvAdd;

  /**
   * Receives views that bind has already found; calling it directly performs no null checks.
   */
  public ItemPremiumProfileCardBinding(@NonNull FrameLayout root, @NonNull PDBImageView ivProfile, @NonNull PBDTextView tvOverlay, @NonNull PBDTextView tvIndicator, @NonNull PBDTextView tvState, @NonNull PBDTextView tvAdd) {
    this.root = root;
    this.ivProfile = ivProfile;
    this.tvOverlay = tvOverlay;
    this.tvIndicator = tvIndicator;
    this.tvState = tvState;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPremiumProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for its layout parameters; the root is attached by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_premium_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumProfileCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so a break leaves the first missing id in place. If
    // ivProfile and tvOverlay are found but tvIndicator is not, the message names tvIndicator.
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

      id = R.id.tvIndicator;
      PBDTextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvState;
      PBDTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      PBDTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Reached only when all five children exist; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new ItemPremiumProfileCardBinding((FrameLayout) rootView, ivProfile, tvOverlay, tvIndicator, tvState, tvAdd);
    }
    // Looks up the resource name of the id left by the break so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a tab view holding two label-and-count text pairs, one for community and one for
 * personality, found by id under the given root. Only bind is offered, so the caller inflates the
 * view. bind returns a binding only when all four text views exist and otherwise throws, naming
 * the first absent one.
 */
package pdb.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ViewProfileTabBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final PBDTextView tvCommunity;

  @NonNull
  public final PBDTextView tvCommunityCount;

  @NonNull
  public final PBDTextView tvPersonality;

  @NonNull
  public final PBDTextView tvPersonalityCount;

  public ViewProfileTabBinding(@NonNull View root, @NonNull PBDTextView tvCommunity,
      @NonNull PBDTextView tvCommunityCount, @NonNull PBDTextView tvPersonality,
      @NonNull PBDTextView tvPersonalityCount) {
    this.root = root;
    this.tvCommunity = tvCommunity;
    this.tvCommunityCount = tvCommunityCount;
    this.tvPersonality = tvPersonality;
    this.tvPersonalityCount = tvPersonalityCount;
  }

  @NonNull
  public static ViewProfileTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups go tvCommunity, tvCommunityCount, tvPersonality, tvPersonalityCount. If
    // tvCommunityCount is missing, the exception names it and the last two are never searched.
    missingId: {
      id = R.id.tvCommunity;
      PBDTextView tvCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunity == null) {
        break missingId;
      }

      id = R.id.tvCommunityCount;
      PBDTextView tvCommunityCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityCount == null) {
        break missingId;
      }

      id = R.id.tvPersonality;
      PBDTextView tvPersonality = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonality == null) {
        break missingId;
      }

      id = R.id.tvPersonalityCount;
      PBDTextView tvPersonalityCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalityCount == null) {
        break missingId;
      }

      // rootView is stored without a cast, so a root of any view type is accepted.
      return new ViewProfileTabBinding(rootView, tvCommunity, tvCommunityCount, tvPersonality, tvPersonalityCount);
    }
    // The message carries the resource name of the id set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}

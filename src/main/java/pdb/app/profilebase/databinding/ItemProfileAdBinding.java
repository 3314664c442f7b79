/*
 * Wraps a native-ad layout shown as a profile item, for a root the caller has already inflated.
 * bind finds each required child below that root. If one is absent, bind throws and names the
 * first child it could not find. Otherwise it builds a binding whose final fields keep those
 * children. Here the call-to-action under actionToCall is a text view, and the layout must also
 * contain a RatingBar and an inner ConstraintLayout.
 */
package pdb.app.profilebase.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemProfileAdBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDTextView actionText;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PBDTextView ivCatIcon;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ConstraintLayout layoutItemProfile;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final PBDTextView tvBody;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Stores the views as given, without checks; the NonNull annotations are not enforced at run
   * time.
   */
  public ItemProfileAdBinding(@NonNull View rootView, @NonNull PBDTextView actionText,
      @NonNull Barrier barrier, @NonNull PBDTextView ivCatIcon,
      @NonNull ShapeableImageView ivCover, @NonNull ConstraintLayout layoutItemProfile,
      @NonNull NativeAdView nativeAdView, @NonNull RatingBar ratingBar, @NonNull PBDTextView tvBody,
      @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.barrier = barrier;
    this.ivCatIcon = ivCatIcon;
    this.ivCover = ivCover;
    this.layoutItemProfile = layoutItemProfile;
    this.nativeAdView = nativeAdView;
    this.ratingBar = ratingBar;
    this.tvBody = tvBody;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileAdBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow this order, so a missing actionToCall is reported before any later missing
      // child such as tvTitle.
      id = R.id.actionToCall;
      // The generic return is cast to PBDTextView on assignment, so a different widget under this
      // ID throws ClassCastException rather than reaching the missing-view message.
      PBDTextView actionToCall = ViewBindings.findChildViewById(rootView, id);
      if (actionToCall == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivCatIcon;
      PBDTextView ivCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layoutItemProfile;
      ConstraintLayout layoutItemProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemProfile == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvBody;
      PBDTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvBody, tvDesc and tvTitle share a type, so their order must match the constructor's
      // parameters; a swap would compile and put text in the wrong view.
      return new ItemProfileAdBinding(rootView, actionToCall, barrier, ivCatIcon, ivCover,
          layoutItemProfile, nativeAdView, ratingBar, tvBody, tvDesc, tvTitle);
    }
    // Resolves the numeric ID to its full resource name for the message; an unresolvable ID makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

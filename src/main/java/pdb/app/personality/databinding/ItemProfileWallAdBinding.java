/*
 * Binds an ad item layout whose root is held only as a View, with nine children found by ID,
 * including a NativeAdView, a RatingBar and a ShapeableImageView. Unlike the other bindings it
 * offers bind alone, so the caller must inflate or otherwise supply the view tree and pass its
 * root in. bind checks the IDs in order and throws a NullPointerException naming the first one
 * absent.
 */
package pdb.app.personality.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.personality.R;

public final class ItemProfileWallAdBinding implements ViewBinding {
  /**
   * Typed View, not a layout class, so bind needs no cast and accepts a root of any type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDTextView actionToCall;

  @NonNull
  public final ConstraintLayout contentRoot;

  /**
   * Bound as a PBDTextView; the layout's view under this ID must be that type or bind throws
   * ClassCastException.
   */
  @NonNull
  public final PBDTextView ivCatIcon;

  @NonNull
  public final ShapeableImageView ivMain;

  /**
   * The field name is camel case while its ID is native_ad_view; renaming one does not rename the
   * other.
   */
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

  public ItemProfileWallAdBinding(@NonNull View rootView, @NonNull PBDTextView actionToCall,
      @NonNull ConstraintLayout contentRoot, @NonNull PBDTextView ivCatIcon,
      @NonNull ShapeableImageView ivMain, @NonNull NativeAdView nativeAdView,
      @NonNull RatingBar ratingBar, @NonNull PBDTextView tvBody, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionToCall = actionToCall;
    this.contentRoot = contentRoot;
    this.ivCatIcon = ivCatIcon;
    this.ivMain = ivMain;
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

  /**
   * With no inflate overload here, rootView may come from any source the caller chooses. It is
   * kept uncast, and the nine lookups run in order from actionToCall to tvTitle.
   */
  @NonNull
  public static ItemProfileWallAdBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID in id for the error below.
    int id;
    missingId: {
      id = R.id.actionToCall;
      PBDTextView actionToCall = ViewBindings.findChildViewById(rootView, id);
      if (actionToCall == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.ivCatIcon;
      PBDTextView ivCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      id = R.id.ivMain;
      ShapeableImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      // The lookup uses the snake_case constant, so for an absent ad view the message ends with
      // id/native_ad_view, not nativeAdView.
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

      // rootView goes in unchanged, so unlike the other bindings no root-type check can fail at
      // this step.
      return new ItemProfileWallAdBinding(rootView, actionToCall, contentRoot, ivCatIcon, ivMain,
          nativeAdView, ratingBar, tvBody, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the default native ad layout. bind, the only factory
 * here, takes a root that already exists, finds each required child by id in a fixed order and
 * builds the holder. A missing view ends the search and raises an exception that names it. Unlike
 * the banner binding, the root is kept as a plain View and the NativeAdView is looked up as a
 * child, so the root is never cast.
 */
package pdb.app.ads.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import pdb.app.ads.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDButton;
import pdb.app.base.wigets.PBDTextView;

public final class ItemDefaultAdViewBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDButton actionToCall;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierRight;

  @NonNull
  public final PBDTextView ivCatIcon;

  @NonNull
  public final PDBImageView ivImg;

  @NonNull
  public final MediaView mediaView;

  /**
   * A child of the root, found by the native_ad_view id, not the root itself.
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

  public ItemDefaultAdViewBinding(@NonNull View rootView, @NonNull PBDButton actionToCall,
      @NonNull Barrier barrier, @NonNull Barrier barrierRight, @NonNull PBDTextView ivCatIcon,
      @NonNull PDBImageView ivImg, @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView,
      @NonNull RatingBar ratingBar, @NonNull PBDTextView tvBody, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionToCall = actionToCall;
    this.barrier = barrier;
    this.barrierRight = barrierRight;
    this.ivCatIcon = ivCatIcon;
    this.ivImg = ivImg;
    this.mediaView = mediaView;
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
  public static ItemDefaultAdViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // id is assigned before every lookup so the error path can report the failing one. If
      // actionToCall and tvTitle are both absent, only actionToCall is reported.
      id = R.id.actionToCall;
      PBDButton actionToCall = ViewBindings.findChildViewById(rootView, id);
      if (actionToCall == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrierRight;
      Barrier barrierRight = ViewBindings.findChildViewById(rootView, id);
      if (barrierRight == null) {
        break missingId;
      }

      id = R.id.ivCatIcon;
      PBDTextView ivCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      id = R.id.ivImg;
      PDBImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      // The ids media_view, native_ad_view and rating_bar map to camelCase fields, so searching
      // for the field name alone misses these lookups.
      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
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

      // Reached only when all eleven lookups succeeded; the constructor keeps each reference as
      // given.
      return new ItemDefaultAdViewBinding(rootView, actionToCall, barrier, barrierRight, ivCatIcon,
          ivImg, mediaView, nativeAdView, ratingBar, tvBody, tvDesc, tvTitle);
    }
    // getResourceName gives the id in package:type/name form, which the message appends after its
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

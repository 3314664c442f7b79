/*
 * Wraps a native-ad item layout for a feed, taking a root the caller has already inflated. bind
 * searches below that root for each required child and throws, naming the first one not found,
 * before any binding exists. On success every final field points at a found view, and getRoot
 * hands back the root that was given. Unlike the post-detail ad binding, this one requires
 * ivClose, ivIcon and tvAdvertiser and has a single barrier.
 */
package pdb.app.profilebase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDButton;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemPostFeedAdBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDButton actionButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PBDTextView ivCatIcon;

  @NonNull
  public final PDBImageView ivClose;

  @NonNull
  public final PDBImageView ivIcon;

  @NonNull
  public final PDBImageView ivImg;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final PBDTextView tvAdvertiser;

  @NonNull
  public final PBDTextView tvBody;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Stores the views as given, without checks; bind is the path that ensures none of them is null.
   */
  public ItemPostFeedAdBinding(@NonNull View rootView, @NonNull PBDButton actionButton,
      @NonNull Barrier barrier, @NonNull PBDTextView ivCatIcon, @NonNull PDBImageView ivClose,
      @NonNull PDBImageView ivIcon, @NonNull PDBImageView ivImg, @NonNull MediaView mediaView,
      @NonNull NativeAdView nativeAdView, @NonNull PBDTextView tvAdvertiser,
      @NonNull PBDTextView tvBody, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.ivCatIcon = ivCatIcon;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivImg = ivImg;
    this.mediaView = mediaView;
    this.nativeAdView = nativeAdView;
    this.tvAdvertiser = tvAdvertiser;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostFeedAdBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checks run in this order, so if both actionToCall and tvTitle are absent, the message
      // names actionToCall.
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

      id = R.id.ivCatIcon;
      PBDTextView ivCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCatIcon == null) {
        break missingId;
      }

      // ivClose, ivIcon and ivImg are all PDBImageView, so each must come from its own ID; mixing
      // up the ID constants would compile and bind the wrong image.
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

      id = R.id.ivImg;
      PDBImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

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

      id = R.id.tvAdvertiser;
      PBDTextView tvAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertiser == null) {
        break missingId;
      }

      id = R.id.tvBody;
      PBDTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the three PDBImageView values and the
      // three PBDTextView values after nativeAdView could be swapped without a compile error.
      return new ItemPostFeedAdBinding(rootView, actionToCall, barrier, ivCatIcon, ivClose, ivIcon,
          ivImg, mediaView, nativeAdView, tvAdvertiser, tvBody, tvTitle);
    }
    // Builds the message from the resource name of the last ID tried; getResourceName throws
    // Resources.NotFoundException if that ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

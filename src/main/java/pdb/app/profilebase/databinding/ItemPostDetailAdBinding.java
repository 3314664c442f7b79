/*
 * Wraps a native-ad item layout that the caller inflates. bind receives its root, finds each
 * required child below it, and returns a binding whose final fields point at those children. If a
 * child is absent, bind throws and names the first one it failed to find. There is no inflate
 * method here, so bind is the only way to get an instance. The root is kept as a plain View, so
 * any view type can act as the root.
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

public final class ItemPostDetailAdBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDButton actionButton;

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

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final PBDTextView tvBody;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Stores the views as given, without checks; the NonNull annotations are not enforced at run
   * time.
   */
  public ItemPostDetailAdBinding(@NonNull View rootView, @NonNull PBDButton actionButton,
      @NonNull Barrier barrier, @NonNull Barrier barrierRight, @NonNull PBDTextView ivCatIcon,
      @NonNull PDBImageView ivImg, @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView,
      @NonNull PBDTextView tvBody, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.barrierRight = barrierRight;
    this.ivCatIcon = ivCatIcon;
    this.ivImg = ivImg;
    this.mediaView = mediaView;
    this.nativeAdView = nativeAdView;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostDetailAdBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // IDs are checked in this order, so a missing actionToCall is reported ahead of any other
      // missing child.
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

      // The view found under actionToCall becomes actionButton; barrier and barrierRight are both
      // Barrier, so swapping them here would compile and bind the wrong views.
      return new ItemPostDetailAdBinding(rootView, actionToCall, barrier, barrierRight, ivCatIcon,
          ivImg, mediaView, nativeAdView, tvBody, tvTitle);
    }
    // Resolves the numeric ID to its resource name for the message; an ID the resources cannot
    // resolve makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

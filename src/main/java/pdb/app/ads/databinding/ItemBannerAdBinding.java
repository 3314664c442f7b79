/*
 * Holds typed references to the views of the banner ad layout so callers reach them without
 * repeated lookups. inflate creates the layout and hands its root to bind, which finds each
 * required child by id and builds the holder. bind fails with an exception naming the first
 * missing view. The fields are set once in the constructor, and getRoot returns the same root that
 * layoutBannerAd refers to.
 */
package pdb.app.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.ads.R;
import pdb.app.ads.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;

public final class ItemBannerAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  @NonNull
  public final PDBImageView ivCloseAd;

  @NonNull
  public final PDBImageView ivCover;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout layoutBannerAd;

  @NonNull
  public final PBDTextView tvAction;

  @NonNull
  public final PBDTextView tvAdLabel;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvTitle;

  public ItemBannerAdBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View divider, @NonNull PDBImageView ivCloseAd, @NonNull PDBImageView ivCover,
      @NonNull ConstraintLayout layoutBannerAd, @NonNull PBDTextView tvAction,
      @NonNull PBDTextView tvAdLabel, @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.ivCloseAd = ivCloseAd;
    this.ivCover = ivCover;
    this.layoutBannerAd = layoutBannerAd;
    this.tvAction = tvAction;
    this.tvAdLabel = tvAdLabel;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because inflating with attach true would return parent instead of the
    // layout's root, which bind needs; attaching happens separately below. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerAdBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // Each lookup stores its id in id before searching, so after a break id still names the
      // missing view. If several are missing, the first in this order is reported.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivCloseAd;
      PDBImageView ivCloseAd = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAd == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other view type fails this cast with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout layoutBannerAd = (ConstraintLayout) rootView;

      id = R.id.tvAction;
      PBDTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvAdLabel;
      PBDTextView tvAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLabel == null) {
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

      return new ItemBannerAdBinding((ConstraintLayout) rootView, barrier, divider, ivCloseAd,
          ivCover, layoutBannerAd, tvAction, tvAdLabel, tvDesc, tvTitle);
    }
    // Turns the numeric id back into its resource name, so a missing divider produces a message
    // ending in the divider's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

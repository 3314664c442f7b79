/*
 * Holds typed references to the views of the image preview screen, so callers can reach the pager,
 * share button, hint text and loading indicator without looking them up again. Both inflate
 * overloads build R.layout.fragment_images_preview and pass its root to bind. bind looks up each
 * required child by id and builds the binding only if every lookup succeeds. If a lookup fails,
 * bind throws a NullPointerException naming the missing resource. The root must be a FrameLayout,
 * and it is stored twice, as rootView and as rootLayout.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LoadingProgressView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;
import pdb.app.common.images.base.HackyViewPager;

public final class FragmentImagesPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout bottomActionLayout;

  @NonNull
  public final HackyViewPager imagePager;

  @NonNull
  public final PDBImageView ivGiphyLabel;

  @NonNull
  public final PDBImageView ivLoadFailed;

  @NonNull
  public final PDBImageView ivShare;

  @NonNull
  public final LoadingProgressView loadingProgressView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child
   * with this id.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final PBDTextView tvHint;

  @NonNull
  public final PBDTextView tvPagerIndicator;

  public FragmentImagesPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout bottomActionLayout, @NonNull HackyViewPager imagePager,
      @NonNull PDBImageView ivGiphyLabel, @NonNull PDBImageView ivLoadFailed,
      @NonNull PDBImageView ivShare, @NonNull LoadingProgressView loadingProgressView,
      @NonNull FrameLayout rootLayout, @NonNull PBDTextView tvHint,
      @NonNull PBDTextView tvPagerIndicator) {
    this.rootView = rootView;
    this.bottomActionLayout = bottomActionLayout;
    this.imagePager = imagePager;
    this.ivGiphyLabel = ivGiphyLabel;
    this.ivLoadFailed = ivLoadFailed;
    this.ivShare = ivShare;
    this.loadingProgressView = loadingProgressView;
    this.rootLayout = rootLayout;
    this.tvHint = tvHint;
    this.tvPagerIndicator = tvPagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, and bind needs that root; any attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_images_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagesPreviewBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it names exactly the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below and skips the
    // constructor, so the return inside runs only when all eight child lookups succeed.
    missingId: {
      id = R.id.bottomActionLayout;
      RelativeLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.imagePager;
      HackyViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.ivGiphyLabel;
      PDBImageView ivGiphyLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivGiphyLabel == null) {
        break missingId;
      }

      id = R.id.ivLoadFailed;
      PDBImageView ivLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadFailed == null) {
        break missingId;
      }

      id = R.id.ivShare;
      PDBImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.loadingProgressView;
      LoadingProgressView loadingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressView == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing; it fails with a ClassCastException if the layout
      // root is not a FrameLayout.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.tvHint;
      PBDTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvPagerIndicator;
      PBDTextView tvPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPagerIndicator == null) {
        break missingId;
      }

      return new FragmentImagesPreviewBinding((FrameLayout) rootView, bottomActionLayout,
          imagePager, ivGiphyLabel, ivLoadFailed, ivShare, loadingProgressView, rootLayout, tvHint,
          tvPagerIndicator);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing pager
    // gives a message ending in the imagePager entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

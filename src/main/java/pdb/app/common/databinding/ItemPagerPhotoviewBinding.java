/*
 * Binds one page item of an image pager. It holds a PhotoView and a
 * SubsamplingScaleImageViewDragClose, together with a FingerDragHelper and a LoadingView, all
 * under a FrameLayout root. inflate builds R.layout.item_pager_photoview, attaches it only on
 * request, and calls bind. bind resolves anim_view, fingerDragHelper, loadingView and static_view
 * in that order and returns a binding only if all four exist. The first missing view triggers a
 * NullPointerException naming it.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.LoadingView;
import pdb.app.common.R;
import pdb.app.common.images.base.FingerDragHelper;
import pdb.app.common.images.base.SubsamplingScaleImageViewDragClose;
import pdb.app.common.images.base.photoview.PhotoView;

public final class ItemPagerPhotoviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView animView;

  @NonNull
  public final FingerDragHelper fingerDragHelper;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final SubsamplingScaleImageViewDragClose staticView;

  public ItemPagerPhotoviewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView animView,
      @NonNull FingerDragHelper fingerDragHelper, @NonNull LoadingView loadingView,
      @NonNull SubsamplingScaleImageViewDragClose staticView) {
    this.rootView = rootView;
    this.animView = animView;
    this.fingerDragHelper = fingerDragHelper;
    this.loadingView = loadingView;
    this.staticView = staticView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPhotoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPhotoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the returned View as the item root so bind can
    // search beneath it.
    View root = inflater.inflate(R.layout.item_pager_photoview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPhotoviewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps past the return to the throw below, and id still holds the failed
    // resource id.
    missingId: {
      // The resource ids are snake_case, anim_view and static_view, while the fields are
      // camelCase, so a lookup must use the layout's id names, not the field names.
      id = R.id.anim_view;
      PhotoView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.fingerDragHelper;
      FingerDragHelper fingerDragHelper = ViewBindings.findChildViewById(rootView, id);
      if (fingerDragHelper == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.static_view;
      SubsamplingScaleImageViewDragClose staticView = ViewBindings.findChildViewById(rootView, id);
      if (staticView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type fails here.
      return new ItemPagerPhotoviewBinding((FrameLayout) rootView, animView, fingerDragHelper,
          loadingView, staticView);
    }
    // Reports the unresolved id by its resource name, not by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

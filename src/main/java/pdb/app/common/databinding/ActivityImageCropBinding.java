/*
 * Typed holder for the activity_image_crop layout. inflate creates the view tree and passes it to
 * bind, which finds the crop view, the loading view, the cancel and confirm controls and the gif
 * image by id, then stores them in final fields. bind checks the ids in a fixed order, stops at
 * the first missing one and throws an exception naming that resource.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yalantis.ucrop.view.UCropView;

import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;
import pdb.app.common.R;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvCancel;

  @NonNull
  public final LoadingTextView tvConfirm;

  /** The animated-image preview inside cropView. */
  @NonNull
  public final ImageView gifView;

  public ActivityImageCropBinding(@NonNull ConstraintLayout rootView, @NonNull UCropView cropView,
      @NonNull LoadingView loadingView, @NonNull PBDTextView tvCancel,
      @NonNull LoadingTextView tvConfirm, @NonNull ImageView gifView) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.loadingView = loadingView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.gifView = gifView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand only on request, so bind always
    // gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, and the first null result breaks out of the block,
    // leaving id pointing at the missing view; if cropView and loadingView are found but tvCancel
    // is not, the message names tvCancel's resource.
    missingId: {
      id = R.id.cropView;
      UCropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      PBDTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      LoadingTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.gifView;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child was
      // found.
      return new ActivityImageCropBinding((ConstraintLayout) rootView, cropView, loadingView,
          tvCancel, tvConfirm, gifView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to view_camera_permission_alert: a FrameLayout root, a LinearLayout container
 * and three PBDTextViews. inflate creates the root and can attach it, then calls bind. bind
 * verifies the four children by id in a fixed order and stores them. Once built, the holder only
 * returns the references it was given.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewCameraPermissionAlertBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found by id contentContainer anywhere in the root's subtree, not only among its direct
   * children.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvNotNow;

  @NonNull
  public final PBDTextView tvNotifyMe;

  public ViewCameraPermissionAlertBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvNotNow, @NonNull PBDTextView tvNotifyMe) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.tvContent = tvContent;
    this.tvNotNow = tvNotNow;
    this.tvNotifyMe = tvNotifyMe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraPermissionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the inflated root its layout params. The root is attached only through addView
   * when attachToParent is true, and that step needs a non-null parent.
   */
  @NonNull
  public static ViewCameraPermissionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_camera_permission_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCameraPermissionAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order contentContainer, tvContent, tvNotNow, tvNotifyMe. If tvNotNow and
    // tvNotifyMe are both absent, the message names only tvNotNow, because the block exits at the
    // first null.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      PBDTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.tvNotifyMe;
      PBDTextView tvNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyMe == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root that is not a FrameLayout
      // raises ClassCastException rather than the missing-view message.
      return new ViewCameraPermissionAlertBinding((FrameLayout) rootView, contentContainer,
          tvContent, tvNotNow, tvNotifyMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

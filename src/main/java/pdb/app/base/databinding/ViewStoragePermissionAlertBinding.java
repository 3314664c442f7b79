/*
 * Binds a storage permission alert whose root is a FrameLayout holding a LinearLayout content
 * container and three text views, one for the content and two for the choices. Either inflate or
 * bind yields the binding; inflate delegates to bind after optional attachment, so every binding
 * goes through the same id checks. bind resolves the four children in field order and gives up at
 * the first one not found, reporting it by resource name.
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

public final class ViewStoragePermissionAlertBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvNotNow;

  @NonNull
  public final PBDTextView tvNotifyMe;

  public ViewStoragePermissionAlertBinding(@NonNull FrameLayout rootView,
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
  public static ViewStoragePermissionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoragePermissionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_storage_permission_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoragePermissionAlertBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so the throw after the labeled block can name whichever
    // view broke the chain.
    int id;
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

      // Built only after all four lookups succeed; the FrameLayout cast fails with
      // ClassCastException for any other root type.
      return new ViewStoragePermissionAlertBinding((FrameLayout) rootView, contentContainer,
          tvContent, tvNotNow, tvNotifyMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

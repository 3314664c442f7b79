/*
 * Typed holder for the activity_pdb_hybird layout: a FrameLayout root holding a top bar, a
 * BridgeWebView and a StateLayout. inflate builds the tree and hands it to bind, which looks the
 * children up by id and fails on the first one missing.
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

import com.smallbuer.jsbridge.core.BridgeWebView;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.common.R;
import pdb.app.common.R;

public final class ActivityPdbHybirdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final BridgeWebView bridgeWebView;

  /**
   * Not a separate child: bind sets it to the root view itself, so container and rootView refer to
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final StateLayout stateLayout;

  public ActivityPdbHybirdBinding(@NonNull FrameLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull BridgeWebView bridgeWebView, @NonNull FrameLayout container,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.bridgeWebView = bridgeWebView;
    this.container = container;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdbHybirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdbHybirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root; the parent gets the view only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pdb_hybird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdbHybirdBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so breaking out leaves the missing id; with
    // appTopBar and bridgeWebView present but stateLayout absent, the message names stateLayout's
    // resource.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bridgeWebView;
      BridgeWebView bridgeWebView = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWebView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step can never fail with a missing id,
      // only with ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new ActivityPdbHybirdBinding((FrameLayout) rootView, appTopBar, bridgeWebView,
          container, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

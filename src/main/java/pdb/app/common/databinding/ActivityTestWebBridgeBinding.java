/*
 * Typed holder for the activity_test_web_bridge layout: a LinearLayout root with a BridgeWebView,
 * four buttons, and a radio group holding two radio buttons. inflate creates the tree and hands it
 * to bind. bind looks each child up by id in field order, throws on the first one missing, and
 * uses the root itself as container.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smallbuer.jsbridge.core.BridgeWebView;

import pdb.app.common.R;
import pdb.app.common.R;

public final class ActivityTestWebBridgeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BridgeWebView bridgeWebview;

  @NonNull
  public final Button btnNativeToJsBridgeWebView;

  @NonNull
  public final Button btnNativeToJsUc;

  @NonNull
  public final Button btnNativeToJsX5;

  @NonNull
  public final Button btnTestShouldIntercept;

  /**
   * Bound from R.id.group1, so the field name and the layout id differ; edit the XML view with id
   * group1 when changing this field.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioUcWebView;

  @NonNull
  public final RadioButton radioX5WebView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Only stores references; all lookups and checks happen in bind, so calling this directly skips
   * the missing-view checks.
   */
  public ActivityTestWebBridgeBinding(@NonNull LinearLayout rootView,
      @NonNull BridgeWebView bridgeWebview, @NonNull Button btnNativeToJsBridgeWebView,
      @NonNull Button btnNativeToJsUc, @NonNull Button btnNativeToJsX5,
      @NonNull Button btnTestShouldIntercept, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioUcWebView, @NonNull RadioButton radioX5WebView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.bridgeWebview = bridgeWebview;
    this.btnNativeToJsBridgeWebView = btnNativeToJsBridgeWebView;
    this.btnNativeToJsUc = btnNativeToJsUc;
    this.btnNativeToJsX5 = btnNativeToJsX5;
    this.btnTestShouldIntercept = btnTestShouldIntercept;
    this.radioGroup = radioGroup;
    this.radioUcWebView = radioUcWebView;
    this.radioX5WebView = radioX5WebView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestWebBridgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestWebBridgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the layout root, which bind needs; attaching to
    // the parent is done separately and only on request.
    View root = inflater.inflate(R.layout.activity_test_web_bridge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestWebBridgeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order, and the first null stops the chain with id still set to it;
    // with the four buttons found but group1 missing, the message names group1, not radioGroup.
    missingId: {
      id = R.id.bridgeWebview;
      BridgeWebView bridgeWebview = ViewBindings.findChildViewById(rootView, id);
      if (bridgeWebview == null) {
        break missingId;
      }

      id = R.id.btnNativeToJsBridgeWebView;
      Button btnNativeToJsBridgeWebView = ViewBindings.findChildViewById(rootView, id);
      if (btnNativeToJsBridgeWebView == null) {
        break missingId;
      }

      id = R.id.btnNativeToJsUc;
      Button btnNativeToJsUc = ViewBindings.findChildViewById(rootView, id);
      if (btnNativeToJsUc == null) {
        break missingId;
      }

      id = R.id.btnNativeToJsX5;
      Button btnNativeToJsX5 = ViewBindings.findChildViewById(rootView, id);
      if (btnNativeToJsX5 == null) {
        break missingId;
      }

      id = R.id.btnTestShouldIntercept;
      Button btnTestShouldIntercept = ViewBindings.findChildViewById(rootView, id);
      if (btnTestShouldIntercept == null) {
        break missingId;
      }

      id = R.id.group1;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioUcWebView;
      RadioButton radioUcWebView = ViewBindings.findChildViewById(rootView, id);
      if (radioUcWebView == null) {
        break missingId;
      }

      id = R.id.radioX5WebView;
      RadioButton radioX5WebView = ViewBindings.findChildViewById(rootView, id);
      if (radioX5WebView == null) {
        break missingId;
      }

      // The root serves as container with no lookup, so this step needs no null check; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityTestWebBridgeBinding((LinearLayout) rootView, bridgeWebview,
          btnNativeToJsBridgeWebView, btnNativeToJsUc, btnNativeToJsX5, btnTestShouldIntercept,
          radioGroup, radioUcWebView, radioX5WebView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the web browser screen's views: a top bar, a bridge-enabled web view,
 * a progress bar, a state layout and a bottom bar with back, forward and refresh image buttons.
 * The inflate overloads load activity_web_browser and hand the root to bind. bind looks up each
 * child by ID in a fixed order and fails fast with the resource name of the first child it cannot
 * find. The RelativeLayout root is stored twice, as rootView and as rootLayout.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smallbuer.jsbridge.core.BridgeWebView;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;

public final class ActivityWebBrowserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final FrameLayout bottomNavLayout;

  @NonNull
  public final PDBImageView ivNavBack;

  @NonNull
  public final PDBImageView ivNavForward;

  @NonNull
  public final PDBImageView ivNavRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Same object as rootView; bind takes it from a cast of the root rather than from an ID lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final BridgeWebView webView;

  public ActivityWebBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull FrameLayout bottomNavLayout,
      @NonNull PDBImageView ivNavBack, @NonNull PDBImageView ivNavForward,
      @NonNull PDBImageView ivNavRefresh, @NonNull ProgressBar progressBar,
      @NonNull StateLayout stateLayout, @NonNull RelativeLayout rootLayout,
      @NonNull BridgeWebView webView) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.bottomNavLayout = bottomNavLayout;
    this.ivNavBack = ivNavBack;
    this.ivNavForward = ivNavForward;
    this.ivNavRefresh = ivNavRefresh;
    this.progressBar = progressBar;
    this.stateLayout = stateLayout;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, though the
    // parent is still used for layout params. Attaching happens by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBrowserBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so the code after the labeled block
    // knows which one was missing.
    int id;
    // Every failed lookup breaks out of this block, and the return inside it runs only when all
    // eight children are found. For example, if appTopBar is found but bottomNavLayout is not, id
    // equals R.id.bottomNavLayout at the break and the exception names that view.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bottomNavLayout;
      FrameLayout bottomNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavLayout == null) {
        break missingId;
      }

      id = R.id.ivNavBack;
      PDBImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.ivNavForward;
      PDBImageView ivNavForward = ViewBindings.findChildViewById(rootView, id);
      if (ivNavForward == null) {
        break missingId;
      }

      id = R.id.ivNavRefresh;
      PDBImageView ivNavRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivNavRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // No lookup is needed for rootLayout because it is the root itself. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.webView;
      BridgeWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebBrowserBinding((RelativeLayout) rootView, appTopBar, bottomNavLayout,
          ivNavBack, ivNavForward, ivNavRefresh, progressBar, stateLayout, rootLayout, webView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

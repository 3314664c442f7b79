/*
 * Binds the home activity's layout, whose root is a RelativeLayout, to fields for a top view, two
 * FrameLayout containers, a LottieBottomNavBar and the root itself. inflate builds the tree from a
 * numeric layout id and passes it to bind. bind finds four children by numeric id in turn and
 * stops at the first one that is missing. The constructor's parameter names differ from the fields
 * they fill: bgStatusBar goes to divider and navBar goes to homeBottomNavView.
 */
package pdb.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.LottieBottomNavBar;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final LottieBottomNavBar homeBottomNavView;

  @NonNull
  public final FrameLayout navHostFragment;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * When this is built by bind, rootView and rootLayout receive the same root object.
   */
  public ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull View bgStatusBar,
      @NonNull FrameLayout mainContent, @NonNull LottieBottomNavBar navBar,
      @NonNull FrameLayout navHostFragment, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.divider = bgStatusBar;
    this.mainContent = mainContent;
    this.homeBottomNavView = navBar;
    this.navHostFragment = navHostFragment;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still applies the parent's layout params. With attachToParent
    // true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(2131492894, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before each lookup, so after a break the value left in id is the one whose
    // view was absent.
    missingId: {
      id = 2131296632;
      View bgStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (bgStatusBar == null) {
        break missingId;
      }

      id = 2131296707;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = 2131296737;
      LottieBottomNavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = 2131296741;
      FrameLayout navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the root itself, cast, and therefore the same
      // object as rootView.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ActivityHomeBinding((RelativeLayout) rootView, bgStatusBar, mainContent, navBar,
          navHostFragment, rootLayout);
    }
    // The numeric id is turned back into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

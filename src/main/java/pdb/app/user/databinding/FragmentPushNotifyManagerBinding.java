/*
 * Binds the push notification settings screen's layout to three typed children: a top bar, a list
 * of options and a state container. inflate builds the tree from the layout resource and passes it
 * to bind. bind finds the children in that order and throws, naming the first that is absent.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentPushNotifyManagerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Only exposed here; this binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentPushNotifyManagerBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppTopBar appTopBar, @NonNull RecyclerView rvOptions,
      @NonNull StateLayout stateLayout) {
    this.rootLayout = rootLayout;
    this.appTopBar = appTopBar;
    this.rvOptions = rvOptions;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPushNotifyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushNotifyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only lends layout parameters; the root is attached
    // below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_push_notify_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushNotifyManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      // If both rvOptions and stateLayout are missing, the message names rvOptions, since its
      // check runs first.
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The passed root must be a RelativeLayout or the cast throws ClassCastException.
      return new FragmentPushNotifyManagerBinding((RelativeLayout) rootView, appTopBar, rvOptions,
          stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tab customization settings screen's layout, exposing one action cell and a top bar
 * under a LinearLayout root. inflate builds the tree from the layout resource and hands it to
 * bind. bind looks up the two children and throws with the first missing id.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentSettingCustomizeTabsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Filled from the id IRLAction, whose letter case differs from this field's name.
   */
  @NonNull
  public final ActionCell irlAction;

  @NonNull
  public final AppTopBar appTopBar;

  public FragmentSettingCustomizeTabsBinding(@NonNull LinearLayout rootLayout,
      @NonNull ActionCell irlAction, @NonNull AppTopBar appTopBar) {
    this.rootLayout = rootLayout;
    this.irlAction = irlAction;
    this.appTopBar = appTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingCustomizeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingCustomizeTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached and followed by an optional addView; a null parent with attachToParent
    // set to true throws there.
    View root = inflater.inflate(R.layout.fragment_setting_customize_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingCustomizeTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The action cell is checked before the top bar, so if both are absent only IRLAction
      // appears in the message.
      id = R.id.IRLAction;
      ActionCell irlAction = ViewBindings.findChildViewById(rootView, id);
      if (irlAction == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new FragmentSettingCustomizeTabsBinding((LinearLayout) rootView, irlAction,
          appTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

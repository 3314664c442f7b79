/*
 * Wraps the fragment_manage_country layout, whose LinearLayout root must contain an AppTopBar and
 * an ActionCell for showing the country. inflate builds the tree and hands it to bind, which
 * checks for both children by ID, appTopBar first, before constructing the binding.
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

public final class FragmentManageCountryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ActionCell settingShowCountry;

  public FragmentManageCountryBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar,
      @NonNull ActionCell settingShowCountry) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.settingShowCountry = settingShowCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached; the caller is responsible for adding it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manage_country, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      // Reached only after appTopBar was found, so a failure here reports settingShowCountry.
      id = R.id.settingShowCountry;
      ActionCell settingShowCountry = ViewBindings.findChildViewById(rootView, id);
      if (settingShowCountry == null) {
        break missingId;
      }

      return new FragmentManageCountryBinding((LinearLayout) rootView, appTopBar, settingShowCountry);
    }
    // id holds whichever of the two IDs failed, and its resource name is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

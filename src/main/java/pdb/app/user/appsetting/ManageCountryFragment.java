/*
 * Screen that lets the user choose whether their country is shown, using a Switcher placed inside
 * the settingShowCountry cell. onViewCreated sets the switch from the current user info. Each tap
 * toggles the switch and records the new state in countryShown, and onDestroyView passes any
 * recorded state to ManageCountryViewModel. The view binding is built lazily by
 * ManageCountryBinder through the binding delegate, and the top bar's back action navigates back.
 */
package pdb.app.user.appsetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import pdb.app.base.R;
import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.Switcher;
import pdb.app.common.BaseUserFragment;
import pdb.app.repo.user.UserInfo;
import pdb.app.repo.user.UserRegion;
import pdb.app.base.R;
import pdb.app.user.databinding.FragmentManageCountryBinding;

import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.ViewBindingProperty;

public final class ManageCountryFragment extends BaseUserFragment<ManageCountryViewModel>
    implements View.OnClickListener {
  /**
   * Property metadata passed to the binding delegate's getValue; index 0 describes binding.
   */
  public static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(
      ManageCountryFragment.class, "binding",
      "getBinding()Lpdb/app/user/databinding/FragmentManageCountryBinding;", 0))};

  /**
   * Stays null until the user taps the switch, so leaving the screen without a tap sends no
   * update.
   */
  public Boolean countryShown;

  public final ViewBindingProperty binding$delegate = new ViewBindingProperty<>(new ManageCountryBinder());

  public ManageCountryFragment() {
    super(pdb.app.user.R.layout.fragment_manage_country, ManageCountryViewModel.class, false);
  }

  /**
   * Toggles first and then reads isChecked, so a switch that was on turns off and countryShown
   * becomes false.
   */
  public static final void toggleCountryShown(Switcher switcher, ManageCountryFragment fragment, View v) {
    Intrinsics.checkNotNullParameter(switcher, "$switcher");
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    switcher.toggle();
    fragment.countryShown = switcher.isChecked();
  }

  public final FragmentManageCountryBinding getBinding() {
    return (FragmentManageCountryBinding) binding$delegate.getValue(this, delegatedProperties[0]);
  }

  @Override
  public void onClick(View v) {
    final Integer id;
    if (v != null) {
      id = v.getId();
    } else {
      id = null;
    }
    // Only the nav_back id from the base module's R reacts; a null view gives a null id and is
    // ignored.
    if (id != null && id.intValue() == R.id.nav_back) {
      FragmentLauncher.navigateBack(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    final ManageCountryViewModel viewModel = getViewModel();
    final Boolean shown = this.countryShown;
    if (shown != null) {
      viewModel.updateShowCountry(shown);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, bundle);
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
    Switcher switcher = new Switcher(context);
    getBinding().appTopBar.setClickListener(this);
    UserInfo value = getUserContext().userInfoFlow().getValue();
    boolean regionShown = true;
    UserRegion region;
    // The country counts as shown only when user info and its region are both present and
    // region.getShown() is true; if any of these is missing, the switch starts off.
    if (value == null || (region = value.getRegion()) == null || !region.getShown()) {
      regionShown = false;
    }
    // Setting the initial state does not touch countryShown, so only real taps lead to an update.
    switcher.setChecked(regionShown);
    ActionCell action = getBinding().settingShowCountry;
    Intrinsics.checkNotNullExpressionValue(action, "binding.settingShowCountry");
    action.attachCustomView(switcher, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, null);
    switcher.setOnClickListener(v -> toggleCountryShown(switcher, this, v));
  }

}

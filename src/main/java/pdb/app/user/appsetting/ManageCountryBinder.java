/*
 * Builds the FragmentManageCountryBinding for a fragment and serves as the factory given to the
 * binding property delegate in ManageCountryFragment. When the fragment's root view is a
 * StateLayout, it binds that layout's content view, so the binding sees the inflated layout rather
 * than the wrapper. When the root is not a StateLayout, or its content view is null, it binds the
 * root view directly.
 */
package pdb.app.user.appsetting;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.StateLayout;
import pdb.app.user.databinding.FragmentManageCountryBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageCountryBinder extends Lambda implements Function1 {
  public ManageCountryBinder() {
    // Arity 1 for the Kotlin Lambda base, matching the single Fragment argument.
    super(1);
  }

  @Override
  public Object invoke(Object o) {
    return invoke((Fragment) o);
  }

  public final ViewBinding invoke(Fragment fragment) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    // requireView throws IllegalStateException if the fragment has no view yet, so this must only
    // run after the view is created.
    final View view = fragment.requireView();
    Intrinsics.checkNotNullExpressionValue(view, "fragment.requireView()");
    FragmentManageCountryBinding fragmentManageCountryBinding;
    if (view instanceof StateLayout) {
      View contentView = ((StateLayout) view).getContentView();
      if (contentView == null) {
        contentView = fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(contentView, "fragment.requireView()");
      }
      fragmentManageCountryBinding = FragmentManageCountryBinding.bind(contentView);
    } else {
      View rootView = fragment.requireView();
      Intrinsics.checkNotNullExpressionValue(rootView, "fragment.requireView()");
      fragmentManageCountryBinding = FragmentManageCountryBinding.bind(rootView);
    }
    return fragmentManageCountryBinding;
  }

}

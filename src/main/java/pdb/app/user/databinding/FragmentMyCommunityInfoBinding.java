/*
 * Exposes the views of fragment_my_community_info: a top bar, a DividerTabLayout and a ViewPager2
 * inside a ConstraintLayout root. Callers either inflate the layout or bind an existing tree. bind
 * resolves the three children by ID in the order appTopBar, tabLayout, viewPager and fails fast on
 * the first one that is absent. Nothing here connects the tabs to the pager.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.DividerTabLayout;
import pdb.app.user.R;

public final class FragmentMyCommunityInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final DividerTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentMyCommunityInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull DividerTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCommunityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCommunityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when a parent is given, so bind always receives the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_my_community_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCommunityInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // findChildViewById returns null rather than throwing when the ID is absent, which is what
      // lets the null checks route to the error path.
      DividerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if bind is handed a view of
      // another type.
      return new FragmentMyCommunityInfoBinding((ConstraintLayout) rootView, appTopBar, tabLayout,
          viewPager);
    }
    // For example, with appTopBar and tabLayout present but no viewPager, id is R.id.viewPager
    // when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

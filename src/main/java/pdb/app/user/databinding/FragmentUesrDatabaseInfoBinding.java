/*
 * Binds a tabbed info screen's layout: a top bar, a tab strip and a ViewPager2 under a
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes it to bind.
 * bind finds the three children in order and throws, naming the first that is absent. This binding
 * does not connect the tab strip to the pager; it only exposes both.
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
import pdb.app.user.R;

public final class FragmentUesrDatabaseInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final DividerTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentUesrDatabaseInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppTopBar appTopBar, @NonNull DividerTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.appTopBar = appTopBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentUesrDatabaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUesrDatabaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only through addView below, so a true value requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_uesr_database_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUesrDatabaseInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      DividerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Checked last, so a missing pager is reported only when the top bar and tab strip were both
      // found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout.
      return new FragmentUesrDatabaseInfoBinding((ConstraintLayout) rootView, appTopBar, tabLayout,
          viewPager);
    }
    // For example, a missing tab strip produces the fixed message prefix followed by the full
    // resource name of tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

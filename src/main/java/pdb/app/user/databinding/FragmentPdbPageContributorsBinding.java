/*
 * Binds fragment_pdb_page_contributors: an AppTopBar, a MaskImageView, a ViewPager2 and a Material
 * TabLayout under a ConstraintLayout root. The inflate overloads create the tree and call bind,
 * which looks up the four children in the order appTopBar, bgImg, pager, tabLayout. The binding is
 * constructed only when every lookup returns a view. Otherwise a NullPointerException is thrown
 * carrying the name of the first missing ID.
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

import com.google.android.material.tabs.TabLayout;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.MaskImageView;
import pdb.app.user.R;

public final class FragmentPdbPageContributorsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final MaskImageView bgImg;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  public FragmentPdbPageContributorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull MaskImageView bgImg, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.bgImg = bgImg;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdbPageContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdbPageContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root; the optional
    // attach happens separately.
    View root = inflater.inflate(R.layout.fragment_pdb_page_contributors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdbPageContributorsBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check lands after this block, with id holding the ID that was not
    // found.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bgImg;
      MaskImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // TabLayout here is the Material Components class, not a class from the app's own widget
      // package.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentPdbPageContributorsBinding((ConstraintLayout) rootView, appTopBar, bgImg,
          pager, tabLayout);
    }
    // Turns the failing int into a readable resource name, for example one ending in id/pager when
    // pager is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

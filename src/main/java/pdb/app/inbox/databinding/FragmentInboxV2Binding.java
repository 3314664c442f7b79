/*
 * Gives typed access to R.layout.fragment_inbox_v2, whose ConstraintLayout root holds a frame
 * container, an InboxNavTab, a ViewPager2 and a Space. inflate builds the tree and hands its root
 * to bind, which finds the four children by id in field order, throws on the first one absent, and
 * passes them to the constructor to keep in final fields.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.inbox.InboxNavTab;
import pdb.app.inbox.R;

public final class FragmentInboxV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout inboxFragmentContainer;

  /**
   * Typed as InboxNavTab, so a child with this id of any other class fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final InboxNavTab inboxNavTab;

  @NonNull
  public final ViewPager2 tabPager;

  @NonNull
  public final Space topSafeSpace;

  public FragmentInboxV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout inboxFragmentContainer, @NonNull InboxNavTab inboxNavTab,
      @NonNull ViewPager2 tabPager, @NonNull Space topSafeSpace) {
    this.rootView = rootView;
    this.inboxFragmentContainer = inboxFragmentContainer;
    this.inboxNavTab = inboxNavTab;
    this.tabPager = tabPager;
    this.topSafeSpace = topSafeSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params until it is
   * added to a container.
   */
  @NonNull
  public static FragmentInboxV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inbox_v2, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxV2Binding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each id assignment comes before its search so a break reports the right child; if rootView
    // is not a ViewGroup every search returns null, and inboxFragmentContainer, the first id, is
    // the one named.
    missingId: {
      id = R.id.inboxFragmentContainer;
      FrameLayout inboxFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (inboxFragmentContainer == null) {
        break missingId;
      }

      id = R.id.inboxNavTab;
      InboxNavTab inboxNavTab = ViewBindings.findChildViewById(rootView, id);
      if (inboxNavTab == null) {
        break missingId;
      }

      id = R.id.tabPager;
      ViewPager2 tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      id = R.id.topSafeSpace;
      Space topSafeSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSafeSpace == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the only check on the root's own type.
      return new FragmentInboxV2Binding((ConstraintLayout) rootView, inboxFragmentContainer,
          inboxNavTab, tabPager, topSafeSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_billing_subscriber layout, so callers need
 * no findViewById calls of their own. Each inflate overload inflates the layout, optionally
 * attaches it, and hands the root to bind. bind looks up fifteen child views by id in a fixed
 * order and passes them, with the root, to the constructor. When a lookup fails, bind throws an
 * exception naming the first id not found instead of returning a partial binding. Every field is
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package pdb.app.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PagerIndicator;
import pdb.app.base.wigets.StateLayout;
import pdb.app.billing.R;
import pdb.app.billing.R;

public final class FragmentBillingSubscriberBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to NestedScrollView; a layout whose root is another type
   * fails there with a ClassCastException rather than at a child lookup.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final PBDTextView bottomHintText;

  @NonNull
  public final LoadingTextView continueText;

  @NonNull
  public final PBDTextView freeDaysText;

  /**
   * Bound from R.id.getMyWings; bottomHintText, continueText and freeDaysText likewise come from
   * ids with a tv prefix, so match fields to the layout by the ids used in bind, not by their
   * names.
   */
  @NonNull
  public final PBDTextView getMyWingsText;

  @NonNull
  public final PDBImageView imgStars;

  @NonNull
  public final PDBImageView ivWings;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final HorizontalScrollView starsScroller;

  @NonNull
  public final PBDTextView tvRecurringHint;

  @NonNull
  public final LinearLayout wingsCardLayout;

  @NonNull
  public final PagerIndicator wingsIndicator;

  @NonNull
  public final FrameLayout wingsLayout;

  @NonNull
  public final ViewPager2 wingsPager;

  @NonNull
  public final FrameLayout topSpace;

  /**
   * Takes its view arguments in lookup order rather than field order, so bind's final call must
   * list them in exactly this sequence; because several parameters share a type, a swapped pair
   * would still compile and bind the wrong view.
   */
  public FragmentBillingSubscriberBinding(@NonNull NestedScrollView rootView,
      @NonNull PBDTextView getMyWingsText, @NonNull PDBImageView imgStars,
      @NonNull PDBImageView ivWings, @NonNull RecyclerView rvPlans,
      @NonNull HorizontalScrollView starsScroller, @NonNull StateLayout stateLayout,
      @NonNull PBDTextView bottomHintText, @NonNull LoadingTextView continueText,
      @NonNull PBDTextView freeDaysText, @NonNull PBDTextView tvRecurringHint,
      @NonNull LinearLayout wingsCardLayout, @NonNull PagerIndicator wingsIndicator,
      @NonNull FrameLayout wingsLayout, @NonNull ViewPager2 wingsPager,
      @NonNull FrameLayout topSpace) {
    this.rootView = rootView;
    this.getMyWingsText = getMyWingsText;
    this.imgStars = imgStars;
    this.ivWings = ivWings;
    this.rvPlans = rvPlans;
    this.starsScroller = starsScroller;
    this.stateLayout = stateLayout;
    this.bottomHintText = bottomHintText;
    this.continueText = continueText;
    this.freeDaysText = freeDaysText;
    this.tvRecurringHint = tvRecurringHint;
    this.wingsCardLayout = wingsCardLayout;
    this.wingsIndicator = wingsIndicator;
    this.wingsLayout = wingsLayout;
    this.wingsPager = wingsPager;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingSubscriberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingSubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below: with true, LayoutInflater would return the
    // parent rather than the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_billing_subscriber, parent, false);
    // A caller passing true must also pass a non-null parent, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingSubscriberBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view so its id can be reported.
    int id;
    missingId: {
      // Each step stores its id before searching, so whichever check breaks out leaves id naming
      // the view that was not found; findChildViewById searches the root's descendants, not the
      // root itself.
      id = R.id.getMyWings;
      PBDTextView getMyWingsText = ViewBindings.findChildViewById(rootView, id);
      if (getMyWingsText == null) {
        break missingId;
      }

      id = R.id.imgStars;
      PDBImageView imgStars = ViewBindings.findChildViewById(rootView, id);
      if (imgStars == null) {
        break missingId;
      }

      id = R.id.ivWings;
      PDBImageView ivWings = ViewBindings.findChildViewById(rootView, id);
      if (ivWings == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.starsScroller;
      HorizontalScrollView starsScroller = ViewBindings.findChildViewById(rootView, id);
      if (starsScroller == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvBottomHint;
      PBDTextView bottomHintText = ViewBindings.findChildViewById(rootView, id);
      if (bottomHintText == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      LoadingTextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvFreeDays;
      PBDTextView freeDaysText = ViewBindings.findChildViewById(rootView, id);
      if (freeDaysText == null) {
        break missingId;
      }

      id = R.id.tvRecurringHint;
      PBDTextView tvRecurringHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecurringHint == null) {
        break missingId;
      }

      id = R.id.wingsCardLayout;
      LinearLayout wingsCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (wingsCardLayout == null) {
        break missingId;
      }

      id = R.id.wingsIndicator;
      PagerIndicator wingsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wingsIndicator == null) {
        break missingId;
      }

      id = R.id.wingsLayout;
      FrameLayout wingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wingsLayout == null) {
        break missingId;
      }

      id = R.id.wingsPager;
      ViewPager2 wingsPager = ViewBindings.findChildViewById(rootView, id);
      if (wingsPager == null) {
        break missingId;
      }

      id = R.id.topSpace;
      FrameLayout topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded.
      return new FragmentBillingSubscriberBinding((NestedScrollView) rootView, getMyWingsText,
          imgStars, ivWings, rvPlans, starsScroller, stateLayout, bottomHintText, continueText,
          freeDaysText, tvRecurringHint, wingsCardLayout, wingsIndicator, wingsLayout,
          wingsPager, topSpace);
    }
    // If both ivWings and rvPlans are absent, the sequence stops at ivWings, so only that name
    // appears in the message, in the package:type/name form that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the personality picking screen's layout, which holds a top bar, a background view for the
 * region area, two action cells, three option picker lists, a switcher and three hint texts.
 * inflate builds the tree from the layout resource and passes it to bind. bind looks up the eleven
 * children in a fixed order and stops at the first one that is absent. The root is a LinearLayout,
 * so this binding can only wrap a view of that type. The object keeps only these references and
 * adds no behavior of its own.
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
import pdb.app.base.wigets.OptionPickerListView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.Switcher;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentProfilePickPersonalityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * Typed as a plain View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View bgRegion;

  @NonNull
  public final ActionCell feelingTodayAction;

  /**
   * regionState, rvOptions and rvPronounOptions share one type but come from three different ids,
   * so each field refers to a separate list.
   */
  @NonNull
  public final OptionPickerListView regionState;

  @NonNull
  public final Switcher regionSwitcher;

  @NonNull
  public final OptionPickerListView rvOptions;

  @NonNull
  public final OptionPickerListView rvPronounOptions;

  @NonNull
  public final ActionCell showAgeAction;

  @NonNull
  public final PBDTextView tvAgeHint;

  @NonNull
  public final PBDTextView tvRegionHint;

  @NonNull
  public final PBDTextView tvShowMyRegion;

  public FragmentProfilePickPersonalityBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppTopBar appTopBar, @NonNull View bgRegion,
      @NonNull ActionCell feelingTodayAction, @NonNull OptionPickerListView regionState,
      @NonNull Switcher regionSwitcher, @NonNull OptionPickerListView rvOptions,
      @NonNull OptionPickerListView rvPronounOptions, @NonNull ActionCell showAgeAction,
      @NonNull PBDTextView tvAgeHint, @NonNull PBDTextView tvRegionHint,
      @NonNull PBDTextView tvShowMyRegion) {
    this.rootLayout = rootLayout;
    this.appTopBar = appTopBar;
    this.bgRegion = bgRegion;
    this.feelingTodayAction = feelingTodayAction;
    this.regionState = regionState;
    this.regionSwitcher = regionSwitcher;
    this.rvOptions = rvOptions;
    this.rvPronounOptions = rvPronounOptions;
    this.showAgeAction = showAgeAction;
    this.tvAgeHint = tvAgeHint;
    this.tvRegionHint = tvRegionHint;
    this.tvShowMyRegion = tvShowMyRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentProfilePickPersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePickPersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when true it takes effect only through
    // the addView call below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_profile_pick_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePickPersonalityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appTopBar;
      // If this lookup fails, only appTopBar is reported, even when the ten views checked after it
      // are also missing, because the block is exited at the first null.
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bgRegion;
      // A missing bgRegion stops binding just like a missing widget, even though it is only a
      // plain View.
      View bgRegion = ViewBindings.findChildViewById(rootView, id);
      if (bgRegion == null) {
        break missingId;
      }

      id = R.id.feelingTodayAction;
      ActionCell feelingTodayAction = ViewBindings.findChildViewById(rootView, id);
      if (feelingTodayAction == null) {
        break missingId;
      }

      id = R.id.regionState;
      OptionPickerListView regionState = ViewBindings.findChildViewById(rootView, id);
      if (regionState == null) {
        break missingId;
      }

      id = R.id.regionSwitcher;
      Switcher regionSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (regionSwitcher == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      OptionPickerListView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.rvPronounOptions;
      OptionPickerListView rvPronounOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvPronounOptions == null) {
        break missingId;
      }

      id = R.id.showAgeAction;
      ActionCell showAgeAction = ViewBindings.findChildViewById(rootView, id);
      if (showAgeAction == null) {
        break missingId;
      }

      id = R.id.tvAgeHint;
      PBDTextView tvAgeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeHint == null) {
        break missingId;
      }

      id = R.id.tvRegionHint;
      PBDTextView tvRegionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionHint == null) {
        break missingId;
      }

      id = R.id.tvShowMyRegion;
      PBDTextView tvShowMyRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMyRegion == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast to LinearLayout can still
      // throw ClassCastException.
      return new FragmentProfilePickPersonalityBinding((LinearLayout) rootView, appTopBar, bgRegion,
          feelingTodayAction, regionState, regionSwitcher, rvOptions, rvPronounOptions,
          showAgeAction, tvAgeHint, tvRegionHint, tvShowMyRegion);
    }
    // Turns the numeric id into its resource name for the message; the failure is raised as
    // NullPointerException, so callers catching that type also catch a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

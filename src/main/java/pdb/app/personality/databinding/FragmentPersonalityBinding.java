/*
 * Gives typed, final references to the nineteen child views of the fragment_personality layout,
 * plus its CoordinatorLayout root. The inflate overloads build the view tree and hand it to bind.
 * bind looks up every child by ID once and passes all of them to the constructor, so callers
 * afterwards read fields directly with no further lookups. bind fails fast: the first ID it cannot
 * find ends the search and is reported by resource name.
 */
package pdb.app.personality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.filter.MultiFiltersView;
import pdb.app.personality.PlanetBgView;
import pdb.app.personality.R;
import pdb.app.personality.R;
import pdb.app.profilebase.widgets.OnlineUsersView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every field is public
 * and final, set once by the constructor.
 */
public final class FragmentPersonalityBinding implements ViewBinding {
  /**
   * The layout's top view itself, not found by ID but cast from the view passed to bind.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final ImageView bgBarBlur;

  @NonNull
  public final MultiFiltersView categoryFilters;

  @NonNull
  public final PDBImageView ivBubblingArrow;

  @NonNull
  public final PDBImageView ivNextPlanetOne;

  @NonNull
  public final PDBImageView ivNextPlanetTwo;

  @NonNull
  public final PDBImageView ivStartBg;

  @NonNull
  public final StateLayout listStateLayout;

  @NonNull
  public final OnlineUsersView onlineUsersView;

  @NonNull
  public final PlanetBgView planetBgView;

  @NonNull
  public final RecyclerView rvBanner;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvBubbling;

  @NonNull
  public final PBDTextView tvPlanet;

  @NonNull
  public final PBDTextView tvType;

  @NonNull
  public final PBDTextView tvWelcomeHome;

  /**
   * Stores the given views without checking them; bind is the path that ensures each argument is
   * the right non-null child, and a direct caller must supply those itself.
   */
  public FragmentPersonalityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent,
      @NonNull ImageView bgBarBlur, @NonNull MultiFiltersView categoryFilters,
      @NonNull PDBImageView ivBubblingArrow, @NonNull PDBImageView ivNextPlanetOne,
      @NonNull PDBImageView ivNextPlanetTwo, @NonNull PDBImageView ivStartBg,
      @NonNull StateLayout listStateLayout, @NonNull OnlineUsersView onlineUsersView,
      @NonNull PlanetBgView planetBgView, @NonNull RecyclerView rvBanner,
      @NonNull RecyclerView rvResults, @NonNull LinearLayout scrollContent,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView tvBubbling, @NonNull PBDTextView tvPlanet,
      @NonNull PBDTextView tvType, @NonNull PBDTextView tvWelcomeHome) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.bgBarBlur = bgBarBlur;
    this.categoryFilters = categoryFilters;
    this.ivBubblingArrow = ivBubblingArrow;
    this.ivNextPlanetOne = ivNextPlanetOne;
    this.ivNextPlanetTwo = ivNextPlanetTwo;
    this.ivStartBg = ivStartBg;
    this.listStateLayout = listStateLayout;
    this.onlineUsersView = onlineUsersView;
    this.planetBgView = planetBgView;
    this.rvBanner = rvBanner;
    this.rvResults = rvResults;
    this.scrollContent = scrollContent;
    this.stateLayout = stateLayout;
    this.tvBubbling = tvBubbling;
    this.tvPlanet = tvPlanet;
    this.tvType = tvType;
    this.tvWelcomeHome = tvWelcomeHome;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent the inflater cannot turn the
   * root's layout attributes into layout params, so the caller must set them when adding the root.
   */
  @NonNull
  public static FragmentPersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater so it returns the new layout root rather than parent,
   * which bind requires. parent still supplies layout params, and the root is added by hand only
   * when attachToParent is true. attachToParent true needs a non-null parent, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentPersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up nineteen child views in a fixed order, each through ViewBindings.findChildViewById,
   * which searches below rootView but never matches rootView itself. The first null lookup ends
   * the labelled block, so only that ID is reported even if later ones are absent too. A found
   * view of the wrong type throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentPersonalityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID in id for the error below.
    int id;
    missingId: {
      // id is updated before each lookup so that, on a break, it names exactly the lookup that
      // failed; moving an assignment after its lookup would report the previous ID.
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.barContent;
      ConstraintLayout barContent = ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.bgBarBlur;
      ImageView bgBarBlur = ViewBindings.findChildViewById(rootView, id);
      if (bgBarBlur == null) {
        break missingId;
      }

      id = R.id.categoryFilters;
      MultiFiltersView categoryFilters = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilters == null) {
        break missingId;
      }

      id = R.id.ivBubblingArrow;
      PDBImageView ivBubblingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBubblingArrow == null) {
        break missingId;
      }

      id = R.id.ivNextPlanetOne;
      PDBImageView ivNextPlanetOne = ViewBindings.findChildViewById(rootView, id);
      if (ivNextPlanetOne == null) {
        break missingId;
      }

      id = R.id.ivNextPlanetTwo;
      PDBImageView ivNextPlanetTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivNextPlanetTwo == null) {
        break missingId;
      }

      id = R.id.ivStartBg;
      PDBImageView ivStartBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStartBg == null) {
        break missingId;
      }

      id = R.id.listStateLayout;
      StateLayout listStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (listStateLayout == null) {
        break missingId;
      }

      id = R.id.onlineUsersView;
      OnlineUsersView onlineUsersView = ViewBindings.findChildViewById(rootView, id);
      if (onlineUsersView == null) {
        break missingId;
      }

      id = R.id.planetBgView;
      PlanetBgView planetBgView = ViewBindings.findChildViewById(rootView, id);
      if (planetBgView == null) {
        break missingId;
      }

      id = R.id.rvBanner;
      RecyclerView rvBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvBubbling;
      PBDTextView tvBubbling = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbling == null) {
        break missingId;
      }

      id = R.id.tvPlanet;
      PBDTextView tvPlanet = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanet == null) {
        break missingId;
      }

      id = R.id.tvType;
      PBDTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvWelcomeHome;
      PBDTextView tvWelcomeHome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeHome == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all nineteen lookups succeed, so a layout
      // whose top view has another type fails here with ClassCastException rather than a
      // missing-view error.
      return new FragmentPersonalityBinding((CoordinatorLayout) rootView, appTopBar, barContent,
          bgBarBlur, categoryFilters, ivBubblingArrow, ivNextPlanetOne, ivNextPlanetTwo, ivStartBg,
          listStateLayout, onlineUsersView, planetBgView, rvBanner, rvResults, scrollContent,
          stateLayout, tvBubbling, tvPlanet, tvType, tvWelcomeHome);
    }
    // getResourceName turns the int ID into its package:type/entry form; for example, if
    // barContent is absent the message ends with id/barContent.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a half-built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_plant_check_in layout. inflate delegates to
 * inflateInto, which inflates the layout and hands the view to bind. bind looks up sixteen
 * required children by id in a fixed order and builds the binding, or throws NullPointerException
 * naming the first id it could not find. The constructor only stores references, and getRoot
 * returns the root that bind cast to ConstraintLayout.
 */
package pdb.app.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PagerIndicator;
import pdb.app.onboarding.R;
import pdb.app.onboarding.R;
import pdb.app.onboarding.widgets.OnboardingBirthView;
import pdb.app.onboarding.widgets.OnboardingGenderView;

public final class FragmentPlantCheckInBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull
  public final LoadingTextView tvCheckIn;

  /**
   * Looked up by R.id.ivCover, not by an id matching this field name.
   */
  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final FrameLayout coverLayout;

  /**
   * Kept as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bgCard;

  @NonNull
  public final Space cardTopOffset;

  @NonNull
  public final OnboardingBirthView onboardinBirthView;

  @NonNull
  public final OnboardingGenderView onboardinGenderView;

  @NonNull
  public final PagerIndicator pagerIndicator;

  /**
   * A ConstraintLayout Group; changing its visibility changes the views it references in the
   * layout.
   */
  @NonNull
  public final Group profileUIGroup;

  @NonNull
  public final PDBImageView ivEditCover;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvPlant;

  /**
   * Looked up by R.id.tvSubtitle; titleText below comes from R.id.tvTitle.
   */
  @NonNull
  public final PBDTextView subtitleText;

  @NonNull
  public final PBDTextView titleText;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final VideoView bgVideo;

  /**
   * Parameters follow bind's lookup order, not the field order. Four are PBDTextView and two are
   * Space, so swapping two arguments of the same type still compiles but binds the wrong views.
   */
  public FragmentPlantCheckInBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View cardBackground,
      @NonNull VideoView bgVideo,
      @NonNull Space cardTopOffset,
      @NonNull FrameLayout coverLayout,
      @NonNull ShapeableImageView coverImage,
      @NonNull PDBImageView editCoverImage,
      @NonNull OnboardingBirthView birthView,
      @NonNull OnboardingGenderView genderView,
      @NonNull PagerIndicator pagerIndicator,
      @NonNull Group profileGroup,
      @NonNull Space topSpace,
      @NonNull LoadingTextView checkInText,
      @NonNull PBDTextView nameText,
      @NonNull PBDTextView plantText,
      @NonNull PBDTextView subtitleText,
      @NonNull PBDTextView titleText) {
    this.rootView = rootView;
    this.tvCheckIn = checkInText;
    this.coverImage = coverImage;
    this.coverLayout = coverLayout;
    this.bgCard = cardBackground;
    this.cardTopOffset = cardTopOffset;
    this.onboardinBirthView = birthView;
    this.onboardinGenderView = genderView;
    this.pagerIndicator = pagerIndicator;
    this.profileUIGroup = profileGroup;
    this.ivEditCover = editCoverImage;
    this.tvName = nameText;
    this.tvPlant = plantText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.topSpace = topSpace;
    this.bgVideo = bgVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same ConstraintLayout that bind received as its argument.
    return rootView;
  }

  @NonNull
  public static FragmentPlantCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root gets no parent-based layout params and nothing is
    // attached.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static FragmentPlantCheckInBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    // Always inflated unattached; the parent, when given, only supplies layout params.
    View view = inflater.inflate(R.layout.fragment_plant_check_in, viewGroup, false);
    // A true attachToParent needs a non-null viewGroup; the view is added after inflation, and
    // bind runs on it either way.
    if(attachToParent) {
      viewGroup.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPlantCheckInBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.bgCard;
      // findChildViewById searches below rootView, so the root itself never matches.
      View cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.bgVideo;
      VideoView bgVideo = ViewBindings.findChildViewById(rootView, id);
      if (bgVideo == null) {
        break missingId;
      }

      // Example: if bgCard and bgVideo are found but this lookup returns null, the break leaves id
      // at R.id.cardTopOffset and the exception names that id, even when later ids are also
      // missing.
      id = R.id.cardTopOffset;
      Space cardTopOffset = ViewBindings.findChildViewById(rootView, id);
      if (cardTopOffset == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      FrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivEditCover;
      PDBImageView editCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (editCoverImage == null) {
        break missingId;
      }

      id = R.id.onboardinBirthView;
      OnboardingBirthView birthView = ViewBindings.findChildViewById(rootView, id);
      if (birthView == null) {
        break missingId;
      }

      id = R.id.onboardinGenderView;
      OnboardingGenderView genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      PagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.profileUIGroup;
      Group profileGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileGroup == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvCheckIn;
      LoadingTextView checkInText = ViewBindings.findChildViewById(rootView, id);
      if (checkInText == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvPlant;
      PBDTextView plantText = ViewBindings.findChildViewById(rootView, id);
      if (plantText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PBDTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, after the children were already found.
      return new FragmentPlantCheckInBinding((ConstraintLayout) rootView, cardBackground, bgVideo,
          cardTopOffset, coverLayout, coverImage, editCoverImage, birthView, genderView,
          pagerIndicator, profileGroup, topSpace, checkInText, nameText, plantText, subtitleText,
          titleText);
    }
    // getResourceName gives the full package:type/entry form, so the message ends like
    // id/cardTopOffset.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

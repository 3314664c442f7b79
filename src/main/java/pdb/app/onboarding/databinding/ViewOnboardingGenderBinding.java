/*
 * Binds the gender choice view to typed fields: three background views, three PDBImageView icons
 * and three PBDTextView labels, plus a title text view. The backgrounds, icons and labels each
 * come as one female, one male and one non-binary view. It offers only bind, so the caller must
 * already hold an inflated view to pass in. bind resolves the ten children in a fixed order and
 * returns a binding only when all exist; otherwise it throws with the first missing id. The root
 * is kept as a plain View, with no cast.
 */
package pdb.app.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.onboarding.R;

public final class ViewOnboardingGenderBinding implements ViewBinding {
  /**
   * Typed as View rather than a concrete layout class, so bind accepts any root type.
   */
  @NonNull
  public final View rootView;

  /**
   * The three bg fields are plain View, so any widget class carrying the matching id satisfies the
   * lookup.
   */
  @NonNull
  public final View bgFemale;

  @NonNull
  public final View bgMale;

  @NonNull
  public final View bgNonBinary;

  @NonNull
  public final PDBImageView ivFemale;

  @NonNull
  public final PDBImageView ivMale;

  @NonNull
  public final PDBImageView ivNonBinary;

  @NonNull
  public final PBDTextView tvFemale;

  @NonNull
  public final PBDTextView tvMale;

  @NonNull
  public final PBDTextView tvNonBinary;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Stores the given views unchecked; when bind builds the binding, each one is non-null and was
   * found beneath rootView.
   */
  public ViewOnboardingGenderBinding(@NonNull View rootView, @NonNull View bgFemale,
      @NonNull View bgMale, @NonNull View bgNonBinary, @NonNull PDBImageView ivFemale,
      @NonNull PDBImageView ivMale, @NonNull PDBImageView ivNonBinary,
      @NonNull PBDTextView tvFemale, @NonNull PBDTextView tvMale, @NonNull PBDTextView tvNonBinary,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.bgFemale = bgFemale;
    this.bgMale = bgMale;
    this.bgNonBinary = bgNonBinary;
    this.ivFemale = ivFemale;
    this.ivMale = ivMale;
    this.ivNonBinary = ivNonBinary;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvNonBinary = tvNonBinary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingGenderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookups run bgFemale, bgMale and bgNonBinary, then the icons, the labels and the title. If
      // ivMale and tvTitle are both absent, id stops at ivMale and that name is reported.
      id = R.id.bgFemale;
      View bgFemale = ViewBindings.findChildViewById(rootView, id);
      if (bgFemale == null) {
        break missingId;
      }

      id = R.id.bgMale;
      View bgMale = ViewBindings.findChildViewById(rootView, id);
      if (bgMale == null) {
        break missingId;
      }

      id = R.id.bgNonBinary;
      View bgNonBinary = ViewBindings.findChildViewById(rootView, id);
      if (bgNonBinary == null) {
        break missingId;
      }

      id = R.id.ivFemale;
      PDBImageView ivFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivFemale == null) {
        break missingId;
      }

      id = R.id.ivMale;
      PDBImageView ivMale = ViewBindings.findChildViewById(rootView, id);
      if (ivMale == null) {
        break missingId;
      }

      id = R.id.ivNonBinary;
      PDBImageView ivNonBinary = ViewBindings.findChildViewById(rootView, id);
      if (ivNonBinary == null) {
        break missingId;
      }

      id = R.id.tvFemale;
      PBDTextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tvMale;
      PBDTextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tvNonBinary;
      PBDTextView tvNonBinary = ViewBindings.findChildViewById(rootView, id);
      if (tvNonBinary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed through as is, so no cast can fail at this point.
      return new ViewOnboardingGenderBinding(rootView, bgFemale, bgMale, bgNonBinary, ivFemale,
          ivMale, ivNonBinary, tvFemale, tvMale, tvNonBinary, tvTitle);
    }
    // Runs only after a break; the resource name has the form package:id/entry, for example ending
    // in id/tvTitle when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

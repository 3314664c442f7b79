/*
 * Gives typed access to the fragment_subcategory_onboarding layout: a next button, the subcategory
 * RecyclerView, a StateLayout, and hint and title text. inflate and inflateInto inflate the layout
 * and call bind. bind checks btnNext, rvSubcategory, stateLayout, tvHint and tvTitle in that order
 * and returns a binding only if all five are found; otherwise it throws NullPointerException
 * naming the first missing id.
 */
package pdb.app.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.onboarding.R;
import pdb.app.onboarding.R;

public final class FragmentSubcategoryOnboardingBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final RecyclerView subcategoryList;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView hintText;

  @NonNull
  public final PBDTextView titleText;

  /**
   * Arguments follow bind's lookup order; hintText and titleText share a type, so swapping them
   * compiles but binds the wrong views.
   */
  public FragmentSubcategoryOnboardingBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MaterialButton nextButton,
      @NonNull RecyclerView subcategoryList,
      @NonNull StateLayout stateLayout,
      @NonNull PBDTextView hintText,
      @NonNull PBDTextView titleText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.subcategoryList = subcategoryList;
    this.stateLayout = stateLayout;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubcategoryOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the view is returned detached.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static FragmentSubcategoryOnboardingBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_subcategory_onboarding, viewGroup, false);
    // A true attachToParent requires a non-null viewGroup; the add happens after inflation, which
    // itself never attaches.
    if(attachToParent) {
      viewGroup.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentSubcategoryOnboardingBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnNext;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rvSubcategory;
      RecyclerView subcategoryList = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // If btnNext, rvSubcategory and stateLayout exist but this lookup fails, id stays
      // R.id.tvHint and the message names tvHint, whether or not tvTitle exists.
      id = R.id.tvHint;
      PBDTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentSubcategoryOnboardingBinding((ConstraintLayout) rootView, nextButton,
          subcategoryList, stateLayout, hintText, titleText);
    }
    // The message carries the full resource name of the failing id, for example one ending in
    // id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the category onboarding layout to typed fields. inflate builds the view tree from
 * R.layout.fragmet_category_onboarding, bind finds its eleven child views by id, and the
 * constructor stores them with the root. Both inflate overloads end in bind, so every binding they
 * return has passed the same lookup check. The root must be a LinearLayout, and eight of the
 * fields are CategoryCircleView instances. A missing id aborts binding with an exception instead
 * of giving back a partly filled object.
 */
package pdb.app.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.onboarding.R;
import pdb.app.onboarding.widgets.CategoryCircleView;

public final class FragmetCategoryOnboardingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; when bind builds the binding, every other field is a view found
   * beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  /**
   * The eight CategoryCircleView fields are found by bind in declaration order, each under the
   * R.id entry with the same name.
   */
  @NonNull
  public final CategoryCircleView catAnimeManga;

  @NonNull
  public final CategoryCircleView catCartoons;

  @NonNull
  public final CategoryCircleView catGaming;

  @NonNull
  public final CategoryCircleView catKPop;

  @NonNull
  public final CategoryCircleView catLiterature;

  @NonNull
  public final CategoryCircleView catMovie;

  @NonNull
  public final CategoryCircleView catSuperHeroes;

  @NonNull
  public final CategoryCircleView catTelevision;

  @NonNull
  public final ConstraintLayout catsLayout;

  @NonNull
  public final PBDTextView tvHint;

  /**
   * Stores the views as given without checking them; bind is the path that rejects any null view
   * before calling this.
   */
  public FragmetCategoryOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull CategoryCircleView catAnimeManga,
      @NonNull CategoryCircleView catCartoons, @NonNull CategoryCircleView catGaming,
      @NonNull CategoryCircleView catKPop, @NonNull CategoryCircleView catLiterature,
      @NonNull CategoryCircleView catMovie, @NonNull CategoryCircleView catSuperHeroes,
      @NonNull CategoryCircleView catTelevision, @NonNull ConstraintLayout catsLayout,
      @NonNull PBDTextView tvHint) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.catAnimeManga = catAnimeManga;
    this.catCartoons = catCartoons;
    this.catGaming = catGaming;
    this.catKPop = catKPop;
    this.catLiterature = catLiterature;
    this.catMovie = catMovie;
    this.catSuperHeroes = catSuperHeroes;
    this.catTelevision = catTelevision;
    this.catsLayout = catsLayout;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmetCategoryOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's XML layout params and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmetCategoryOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the parent only supplies layout
    // params and bind receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragmet_category_onboarding, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmetCategoryOnboardingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id that
      // failed. For example, if catGaming and tvHint are both absent, the search stops at
      // catGaming and that id is reported.
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.catAnimeManga;
      CategoryCircleView catAnimeManga = ViewBindings.findChildViewById(rootView, id);
      if (catAnimeManga == null) {
        break missingId;
      }

      id = R.id.catCartoons;
      CategoryCircleView catCartoons = ViewBindings.findChildViewById(rootView, id);
      if (catCartoons == null) {
        break missingId;
      }

      id = R.id.catGaming;
      CategoryCircleView catGaming = ViewBindings.findChildViewById(rootView, id);
      if (catGaming == null) {
        break missingId;
      }

      id = R.id.catKPop;
      CategoryCircleView catKPop = ViewBindings.findChildViewById(rootView, id);
      if (catKPop == null) {
        break missingId;
      }

      id = R.id.catLiterature;
      CategoryCircleView catLiterature = ViewBindings.findChildViewById(rootView, id);
      if (catLiterature == null) {
        break missingId;
      }

      id = R.id.catMovie;
      CategoryCircleView catMovie = ViewBindings.findChildViewById(rootView, id);
      if (catMovie == null) {
        break missingId;
      }

      id = R.id.catSuperHeroes;
      CategoryCircleView catSuperHeroes = ViewBindings.findChildViewById(rootView, id);
      if (catSuperHeroes == null) {
        break missingId;
      }

      id = R.id.catTelevision;
      CategoryCircleView catTelevision = ViewBindings.findChildViewById(rootView, id);
      if (catTelevision == null) {
        break missingId;
      }

      id = R.id.catsLayout;
      ConstraintLayout catsLayout = ViewBindings.findChildViewById(rootView, id);
      if (catsLayout == null) {
        break missingId;
      }

      id = R.id.tvHint;
      PBDTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new FragmetCategoryOnboardingBinding((LinearLayout) rootView, btnNext, catAnimeManga,
          catCartoons, catGaming, catKPop, catLiterature, catMovie, catSuperHeroes, catTelevision,
          catsLayout, tvHint);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/entry
    // name, so a missing tvHint is reported with a name ending in id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a binding
    // with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

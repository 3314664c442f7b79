/*
 * Binds the education editing screen's layout: a top bar, a background view and three action
 * cells, under a ConstraintLayout root. inflate builds the tree from the layout resource and
 * passes it to bind. bind looks up the five children in order and throws with the first id it
 * cannot resolve to a view. The object holds only these references and has no state beyond them.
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

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentUserEducationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * A plain View; bind checks only that it exists, not its concrete type.
   */
  @NonNull
  public final View bgBackImg;

  /**
   * degreeAction, graduationAction and institutionAction share the ActionCell type but come from
   * separate ids.
   */
  @NonNull
  public final ActionCell degreeAction;

  @NonNull
  public final ActionCell graduationAction;

  @NonNull
  public final ActionCell institutionAction;

  public FragmentUserEducationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppTopBar appTopBar, @NonNull View bgBackImg, @NonNull ActionCell degreeAction,
      @NonNull ActionCell graduationAction, @NonNull ActionCell institutionAction) {
    this.rootLayout = rootLayout;
    this.appTopBar = appTopBar;
    this.bgBackImg = bgBackImg;
    this.degreeAction = degreeAction;
    this.graduationAction = graduationAction;
    this.institutionAction = institutionAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentUserEducationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; attachment, if requested, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserEducationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bgBackImg;
      // A view of the wrong type under a typed id fails with ClassCastException at the assignment
      // rather than with the missing-view message; this one, typed as View, cannot fail that way.
      View bgBackImg = ViewBindings.findChildViewById(rootView, id);
      if (bgBackImg == null) {
        break missingId;
      }

      id = R.id.degreeAction;
      ActionCell degreeAction = ViewBindings.findChildViewById(rootView, id);
      if (degreeAction == null) {
        break missingId;
      }

      id = R.id.graduationAction;
      ActionCell graduationAction = ViewBindings.findChildViewById(rootView, id);
      if (graduationAction == null) {
        break missingId;
      }

      id = R.id.institutionAction;
      ActionCell institutionAction = ViewBindings.findChildViewById(rootView, id);
      if (institutionAction == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast can still throw
      // ClassCastException.
      return new FragmentUserEducationBinding((ConstraintLayout) rootView, appTopBar, bgBackImg,
          degreeAction, graduationAction, institutionAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

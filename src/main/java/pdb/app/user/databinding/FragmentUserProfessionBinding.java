/*
 * Binds the user profession layout to typed fields for its top bar, a background view and two
 * action cells for company and job. inflate builds the view tree from the layout resource and
 * passes the root to bind. bind resolves all four children in order and throws on the first absent
 * one, so an instance exists only with every field set.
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

public final class FragmentUserProfessionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * bgBackImg is typed as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View bgBackImg;

  @NonNull
  public final ActionCell companyAction;

  @NonNull
  public final ActionCell jobAction;

  public FragmentUserProfessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull View bgBackImg, @NonNull ActionCell companyAction,
      @NonNull ActionCell jobAction) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.bgBackImg = bgBackImg;
    this.companyAction = companyAction;
    this.jobAction = jobAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only gives layout params. Attaching is done by the
    // addView below when requested.
    View root = inflater.inflate(R.layout.fragment_user_profession, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfessionBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so the throw can name whichever view was missing.
    int id;
    // Lookups run appTopBar, bgBackImg, companyAction, jobAction. If only jobAction is absent, the
    // first three succeed, id ends as R.id.jobAction, and the message names that view.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.bgBackImg;
      View bgBackImg = ViewBindings.findChildViewById(rootView, id);
      if (bgBackImg == null) {
        break missingId;
      }

      id = R.id.companyAction;
      ActionCell companyAction = ViewBindings.findChildViewById(rootView, id);
      if (companyAction == null) {
        break missingId;
      }

      id = R.id.jobAction;
      ActionCell jobAction = ViewBindings.findChildViewById(rootView, id);
      if (jobAction == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed. A different root
      // type fails here with ClassCastException.
      return new FragmentUserProfessionBinding((ConstraintLayout) rootView, appTopBar, bgBackImg,
          companyAction, jobAction);
    }
    // Converts the stored numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

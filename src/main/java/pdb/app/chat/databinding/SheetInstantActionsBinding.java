/*
 * Holds typed references to the four text views of a sheet layout whose root is a
 * ConstraintLayout: a title, a description and a left and a right action. Both inflate methods end
 * in bind, and bind also accepts a view inflated elsewhere. Each child is resolved once when the
 * binding is created, so callers read the fields afterwards instead of searching the hierarchy
 * again.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class SheetInstantActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvLeftAction;

  @NonNull
  public final PBDTextView tvRightAction;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetInstantActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvLeftAction,
      @NonNull PBDTextView tvRightAction, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvLeftAction = tvLeftAction;
    this.tvRightAction = tvRightAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetInstantActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetInstantActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens through addView below, and a non-null
    // parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.sheet_instant_actions, parent, false);
    if (attachToParent) {
      // Callers that pass true must also pass a parent, since this dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetInstantActionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        // The lookups run in field order and stop at the first miss. For example, if tvDesc is
        // found but tvLeftAction is not, id is left as R.id.tvLeftAction, the exception names that
        // view, and tvRightAction and tvTitle are never searched.
        break missingId;
      }

      id = R.id.tvLeftAction;
      PBDTextView tvLeftAction = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftAction == null) {
        break missingId;
      }

      id = R.id.tvRightAction;
      PBDTextView tvRightAction = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type fails here with
      // ClassCastException, even when all four children were found.
      return new SheetInstantActionsBinding((ConstraintLayout) rootView, tvDesc, tvLeftAction,
          tvRightAction, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

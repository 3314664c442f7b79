/*
 * Binds the item_billing_plans layout, whose FrameLayout root holds a SubPlanView and a
 * PBDTextView. Both inflate overloads feed the inflated root to bind, which looks up the two
 * children by id and throws an exception naming the first one it cannot find.
 */
package pdb.app.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.billing.R;
import pdb.app.billing.R;
import pdb.app.billing.widgets.SubPlanView;

public final class ItemBillingPlansBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SubPlanView planView;

  @NonNull
  public final PBDTextView tvOff;

  public ItemBillingPlansBinding(@NonNull FrameLayout rootView, @NonNull SubPlanView planView,
      @NonNull PBDTextView tvOff) {
    this.rootView = rootView;
    this.planView = planView;
    this.tvOff = tvOff;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillingPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillingPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches manually afterwards, so the binding wraps the item root rather
    // than the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_billing_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillingPlansBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view so its id can be reported.
    int id;
    missingId: {
      // planView is checked before tvOff, so when both are missing the error names planView.
      id = R.id.planView;
      SubPlanView planView = ViewBindings.findChildViewById(rootView, id);
      if (planView == null) {
        break missingId;
      }

      id = R.id.tvOff;
      PBDTextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemBillingPlansBinding((FrameLayout) rootView, planView, tvOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds three text views found under a view the caller already has. Unlike the other bindings
 * here, it offers no inflate method and keeps the root as a plain View without casting it. bind
 * records each id before looking it up and throws naming the first one missing.
 */
package pdb.app.billing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.billing.R;

public final class ViewWingBillingPlanBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PBDTextView tvMonth;

  @NonNull
  public final PBDTextView tvPrice;

  @NonNull
  public final PBDTextView tvPriceDay;

  public ViewWingBillingPlanBinding(@NonNull View rootView, @NonNull PBDTextView tvMonth,
      @NonNull PBDTextView tvPrice, @NonNull PBDTextView tvPriceDay) {
    this.rootView = rootView;
    this.tvMonth = tvMonth;
    this.tvPrice = tvPrice;
    this.tvPriceDay = tvPriceDay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Because the root is not cast, any View whose children carry the three ids qualifies.
   */
  @NonNull
  public static ViewWingBillingPlanBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view so its id can be reported.
    int id;
    missingId: {
      id = R.id.tvMonth;
      PBDTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      PBDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // tvPriceDay is looked up last, so it is reported only when tvMonth and tvPrice were both
      // found.
      id = R.id.tvPriceDay;
      PBDTextView tvPriceDay = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDay == null) {
        break missingId;
      }

      return new ViewWingBillingPlanBinding(rootView, tvMonth, tvPrice, tvPriceDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the item_category_view_all layout to a holder with its root ConstraintLayout, a plain View
 * and two PBDTextView children. inflate builds the view tree and passes its root to bind, which
 * resolves each child by id in a fixed order and only then calls the constructor. A holder
 * obtained from bind therefore carries all three children.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemCategoryViewAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final PBDTextView tvAll;

  @NonNull
  public final PBDTextView tvViewAll;

  public ItemCategoryViewAllBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull PBDTextView tvAll, @NonNull PBDTextView tvViewAll) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.tvAll = tvAll;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryViewAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment happens in the addView
    // call below.
    View root = inflater.inflate(R.layout.item_category_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryViewAllBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Lookups run bgView, tvAll, tvViewAll and stop at the first that returns null, skipping the
    // rest.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.tvAll;
      PBDTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      PBDTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new ItemCategoryViewAllBinding((ConstraintLayout) rootView, bgView, tvAll, tvViewAll);
    }
    // getResourceName turns the numeric id into its resource name for the message; the
    // NullPointerException propagates to whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

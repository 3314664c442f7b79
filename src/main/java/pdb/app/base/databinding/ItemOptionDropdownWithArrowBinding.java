/*
 * Binds the dropdown option item, a LinearLayout root holding a text label and an arrow ImageView.
 * inflate loads item_option_dropdown_with_arrow, and bind finds ivArrow and then tvText, throwing
 * a NullPointerException with the resource name of the first missing view.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ItemOptionDropdownWithArrowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final PBDTextView tvText;

  public ItemOptionDropdownWithArrowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull PBDTextView tvText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionDropdownWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionDropdownWithArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent depends on inflating with false. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_option_dropdown_with_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionDropdownWithArrowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If ivArrow is absent, tvText is never searched for, so
    // only ivArrow is reported.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvText;
      PBDTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Runs only when both children are found. A root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemOptionDropdownWithArrowBinding((LinearLayout) rootView, ivArrow, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

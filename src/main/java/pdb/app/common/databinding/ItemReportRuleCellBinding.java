/*
 * Binds a report-rule cell whose whole layout is a single PBDTextView. bind has no children to
 * look up: it casts the root and stores the same view as both rootView and ruleText. inflate
 * builds R.layout.item_report_rule_cell, attaches it only on request, and then calls bind.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.common.R;

public final class ItemReportRuleCellBinding implements ViewBinding {
  @NonNull
  public final PBDTextView rootView;

  @NonNull
  public final PBDTextView ruleText;

  public ItemReportRuleCellBinding(@NonNull PBDTextView rootView, @NonNull PBDTextView ruleText) {
    this.rootView = rootView;
    this.ruleText = ruleText;
  }

  @Override
  @NonNull
  public PBDTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportRuleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportRuleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned View is the text view itself, which bind casts.
    View root = inflater.inflate(R.layout.item_report_rule_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportRuleCellBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this is the only check on the input, and a null root throws
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with a ClassCastException if the root is not a PBDTextView.
    PBDTextView ruleText = (PBDTextView) rootView;

    // The same instance is passed for both fields, so ruleText and getRoot() always refer to one
    // view.
    return new ItemReportRuleCellBinding(ruleText, ruleText);
  }
}

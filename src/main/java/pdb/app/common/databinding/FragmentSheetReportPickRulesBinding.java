/*
 * Binds the rule-picking sheet of the report flow and exposes its rules list, state layout and
 * title. inflate builds R.layout.fragment_sheet_report_pick_rules without letting the inflater
 * attach it, adds it to the parent if asked, and then calls bind. bind looks up rvRules,
 * stateLayout and tvTitle in that order and returns a binding only if all three are found.
 * Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.common.R;

public final class FragmentSheetReportPickRulesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRules;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvTitle;

  public FragmentSheetReportPickRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvRules, @NonNull StateLayout stateLayout,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.rvRules = rvRules;
    this.stateLayout = stateLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetReportPickRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetReportPickRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the inflated root instead of the parent; attaching
    // is done by hand on the next line.
    View root = inflater.inflate(R.layout.fragment_sheet_report_pick_rules, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetReportPickRulesBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below while id still holds the failed id; for example, a
    // missing stateLayout leaves id equal to R.id.stateLayout, and that id becomes the message.
    missingId: {
      id = R.id.rvRules;
      RecyclerView rvRules = ViewBindings.findChildViewById(rootView, id);
      if (rvRules == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new FragmentSheetReportPickRulesBinding((ConstraintLayout) rootView, rvRules,
          stateLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

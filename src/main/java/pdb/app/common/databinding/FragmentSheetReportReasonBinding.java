/*
 * Binds the reason-entry sheet of the report flow: a top bar, a text input, a case container, a
 * state layout, and the title and subtitle of the chosen rule. inflate builds
 * R.layout.fragment_sheet_report_reason, attaches it by hand only on request, and hands the root
 * to bind. bind checks the six children in the order appTopBar, etInput, layoutCase, stateLayout,
 * tvRuleSubtitle, tvRuleTitle. The first one missing stops the search and causes a
 * NullPointerException that carries that resource's name.
 */
package pdb.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.common.R;

public final class FragmentSheetReportReasonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout layoutCase;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvRuleSubtitle;

  @NonNull
  public final PBDTextView tvRuleTitle;

  public FragmentSheetReportReasonBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull EditText etInput, @NonNull LinearLayout layoutCase,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView tvRuleSubtitle,
      @NonNull PBDTextView tvRuleTitle) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.etInput = etInput;
    this.layoutCase = layoutCase;
    this.stateLayout = stateLayout;
    this.tvRuleSubtitle = tvRuleSubtitle;
    this.tvRuleTitle = tvRuleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view comes back detached and its root layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the result is the sheet's own root, which bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_sheet_report_reason, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetReportReasonBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any failed lookup jumps past the return to the error path, and id still
    // holds the failed id, so the message names the exact missing view.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.layoutCase;
      LinearLayout layoutCase = ViewBindings.findChildViewById(rootView, id);
      if (layoutCase == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvRuleSubtitle;
      PBDTextView tvRuleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleSubtitle == null) {
        break missingId;
      }

      id = R.id.tvRuleTitle;
      PBDTextView tvRuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; layoutCase is looked up
      // separately because it is a child, not the root.
      return new FragmentSheetReportReasonBinding((LinearLayout) rootView, appTopBar, etInput,
          layoutCase, stateLayout, tvRuleSubtitle, tvRuleTitle);
    }
    // Converts the failed numeric id into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

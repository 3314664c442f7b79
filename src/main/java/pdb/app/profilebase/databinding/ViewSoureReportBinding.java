/*
 * Gives typed access to a LinearLayout holding three text views: tvReport, tvSetting and tvSource.
 * inflate builds the root detached, attaches it only when asked, and hands it to bind. bind
 * resolves the three views in that order and throws a NullPointerException naming the first
 * missing ID.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ViewSoureReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDTextView tvReport;

  @NonNull
  public final PBDTextView tvSetting;

  @NonNull
  public final PBDTextView tvSource;

  public ViewSoureReportBinding(@NonNull LinearLayout rootView, @NonNull PBDTextView tvReport,
      @NonNull PBDTextView tvSetting, @NonNull PBDTextView tvSource) {
    this.rootView = rootView;
    this.tvReport = tvReport;
    this.tvSetting = tvSetting;
    this.tvSource = tvSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSoureReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSoureReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params, and the view is added only in the next step.
    // That step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_soure_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSoureReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so breaking out of this block leaves id pointing at the
    // view that was not found.
    missingId: {
      id = R.id.tvReport;
      PBDTextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      PBDTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvSource;
      PBDTextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewSoureReportBinding((LinearLayout) rootView, tvReport, tvSetting, tvSource);
    }
    // For example, if tvReport and tvSetting exist but tvSource does not, the message names
    // tvSource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

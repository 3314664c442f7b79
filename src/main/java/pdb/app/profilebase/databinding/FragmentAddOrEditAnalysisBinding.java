/*
 * Gives typed access to the fragment_add_or_edit_analysis layout: a top bar, an EditText, a
 * loading view and a length hint under a LinearLayout root. Both inflate overloads build the view
 * tree and then call bind, which resolves the four children by id in a fixed order. The first
 * child that cannot be found aborts binding with a NullPointerException carrying its resource
 * name.
 */
package pdb.app.profilebase.databinding;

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
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class FragmentAddOrEditAnalysisBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final EditText editAnalysis;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvLengthHint;

  public FragmentAddOrEditAnalysisBinding(@NonNull LinearLayout root,
      @NonNull AppTopBar appTopBar, @NonNull EditText editAnalysis,
      @NonNull LoadingView loadingView, @NonNull PBDTextView tvLengthHint) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.editAnalysis = editAnalysis;
    this.loadingView = loadingView;
    this.tvLengthHint = tvLengthHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAddOrEditAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddOrEditAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left off here and done by hand below, so the parent only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_add_or_edit_analysis, parent, false);
    // attachToParent true requires a non-null parent, or addView throws on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddOrEditAnalysisBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.editAnalysis;
      EditText editAnalysis = ViewBindings.findChildViewById(rootView, id);
      // Checked second, so it is reported only when appTopBar was found.
      if (editAnalysis == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvLengthHint;
      PBDTextView tvLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthHint == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentAddOrEditAnalysisBinding((LinearLayout) rootView, appTopBar, editAnalysis,
          loadingView, tvLengthHint);
    }
    // id holds whichever lookup failed; with only loadingView missing, it is R.id.loadingView, so
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

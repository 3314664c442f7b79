/*
 * Binds the fragment_analysis_vote_edit_main layout, a RelativeLayout root with a top bar, two
 * StateLayouts, an analysis RecyclerView and a vote OptionPickerListView. inflate builds the tree
 * and passes its root to bind. bind looks up the five children by id in a fixed order and builds
 * the binding only if all five are found. On the first missing one it throws a
 * NullPointerException naming that id.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.OptionPickerListView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

public final class FragmentAnalysisVoteEditMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  /**
   * A separate StateLayout from stateLayout, found by its own id.
   */
  @NonNull
  public final StateLayout listStateLayout;

  @NonNull
  public final RecyclerView rvAnalysis;

  /**
   * Found by the rvVotes id, but typed as OptionPickerListView, not RecyclerView.
   */
  @NonNull
  public final OptionPickerListView rvVotes;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentAnalysisVoteEditMainBinding(@NonNull RelativeLayout root,
      @NonNull AppTopBar appTopBar, @NonNull StateLayout listStateLayout,
      @NonNull RecyclerView rvAnalysis, @NonNull OptionPickerListView rvVotes,
      @NonNull StateLayout stateLayout) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.listStateLayout = listStateLayout;
    this.rvAnalysis = rvAnalysis;
    this.rvVotes = rvVotes;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAnalysisVoteEditMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisVoteEditMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the next step, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_analysis_vote_edit_main, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisVoteEditMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the shared error path, so the lookups below must
    // all succeed to reach the constructor.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      // Both StateLayouts are resolved by distinct ids, so each field gets its own view.
      id = R.id.listStateLayout;
      StateLayout listStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (listStateLayout == null) {
        break missingId;
      }

      id = R.id.rvAnalysis;
      RecyclerView rvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (rvAnalysis == null) {
        break missingId;
      }

      id = R.id.rvVotes;
      OptionPickerListView rvVotes = ViewBindings.findChildViewById(rootView, id);
      if (rvVotes == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException.
      return new FragmentAnalysisVoteEditMainBinding((RelativeLayout) rootView, appTopBar,
          listStateLayout, rvAnalysis, rvVotes, stateLayout);
    }
    // id holds the failed lookup; if rvAnalysis and rvVotes are both missing, rvAnalysis is
    // checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

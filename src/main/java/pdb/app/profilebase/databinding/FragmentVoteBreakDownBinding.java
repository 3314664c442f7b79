/*
 * Binds the inflated fragment_vote_break_down layout to one object with typed references to its
 * top bar, count label, count area, votes list and state layout. Both inflate overloads end in
 * bind, which looks up five children by id in a fixed order. It throws naming the first missing
 * one, and the top-level view must be a LinearLayout.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LabelsView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

/** A view binding for the layout defined in fragment_vote_break_down.xml. */
public final class FragmentVoteBreakDownBinding implements ViewBinding {
  /**
   * Top-level view. The five other fields are all its descendants, found by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppTopBar topBar;

  @NonNull
  public final LabelsView countLabel;

  @NonNull
  public final FrameLayout countInfoLayout;

  @NonNull
  public final RecyclerView votesList;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Stores the views without checks. Only bind guarantees they are non-null and belong to this
   * layout.
   */
  public FragmentVoteBreakDownBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar topBar, @NonNull LabelsView countLabel,
      @NonNull FrameLayout countInfoLayout, @NonNull RecyclerView votesList,
      @NonNull StateLayout stateLayout) {
    this.root = rootView;
    this.topBar = topBar;
    this.countLabel = countLabel;
    this.countInfoLayout = countInfoLayout;
    this.votesList = votesList;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVoteBreakDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoteBreakDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, which bind requires.
    // Attaching, if asked for, follows by hand.
    View root = inflater.inflate(R.layout.fragment_vote_break_down, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoteBreakDownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id left at that lookup's id, so the code after the block
    // knows which view was absent.
    missingId: {
      id = R.id.appTopBar;
      // findChildViewById returns null when no descendant of the root has the id. The root itself
      // is never matched.
      AppTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.countLabel;
      LabelsView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.layoutCountInfo;
      FrameLayout countInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (countInfoLayout == null) {
        break missingId;
      }

      id = R.id.rvVotes;
      RecyclerView votesList = ViewBindings.findChildViewById(rootView, id);
      if (votesList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      // Unlike layouts whose root is the StateLayout, here it is a child found by id.
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Another type throws ClassCastException,
      // but only once all five lookups have passed.
      return new FragmentVoteBreakDownBinding((LinearLayout) rootView, topBar, countLabel,
          countInfoLayout, votesList, stateLayout);
    }
    // Resolves the failing id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the merge_profile_all_vote layout: a ConstraintLayout root with two background views
 * (bgMBTI, bgAllVote), four tvVote text views, four tvVotePercent text views and the
 * actionViewAllVote text view. Both inflate overloads feed bind. bind resolves all eleven child
 * ids in field order and either returns a fully populated binding or throws a NullPointerException
 * naming the first id not found. The class keeps no other state; every field is final and public.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for merge_profile_all_vote. */
public final class MergeProfileAllVoteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup; no View subclass methods
   * are available through it.
   */
  @NonNull
  public final View bgMBTI;

  @NonNull
  public final PBDTextView tvVoteM;

  @NonNull
  public final PBDTextView tvVoteB;

  @NonNull
  public final PBDTextView tvVoteT;

  @NonNull
  public final PBDTextView tvVoteI;

  @NonNull
  public final View bgAllVote;

  /**
   * Typed as PBDTextView, so the layout element with this id must be that class or a subclass;
   * otherwise the generic lookup's implicit cast throws ClassCastException.
   */
  @NonNull
  public final PBDTextView actionViewAllVote;

  @NonNull
  public final PBDTextView tvVotePercentOne;

  @NonNull
  public final PBDTextView tvVotePercentTwo;

  @NonNull
  public final PBDTextView tvVotePercentThree;

  @NonNull
  public final PBDTextView tvVotePercentFour;

  /**
   * Takes the twelve views in the same order as the fields; two PBDTextView arguments swapped here
   * would compile but bind the wrong text to each field.
   */
  public MergeProfileAllVoteBinding(@NonNull ConstraintLayout root, @NonNull View bgMBTI, @NonNull PBDTextView tvVoteM, @NonNull PBDTextView tvVoteB, @NonNull PBDTextView tvVoteT, @NonNull PBDTextView tvVoteI, @NonNull View bgAllVote, @NonNull PBDTextView actionViewAllVote, @NonNull PBDTextView tvVotePercentOne, @NonNull PBDTextView tvVotePercentTwo, @NonNull PBDTextView tvVotePercentThree, @NonNull PBDTextView tvVotePercentFour) {
    this.root = root;
    this.bgMBTI = bgMBTI;
    this.tvVoteM = tvVoteM;
    this.tvVoteB = tvVoteB;
    this.tvVoteT = tvVoteT;
    this.tvVoteI = tvVoteI;
    this.bgAllVote = bgAllVote;
    this.actionViewAllVote = actionViewAllVote;
    this.tvVotePercentOne = tvVotePercentOne;
    this.tvVotePercentTwo = tvVotePercentTwo;
    this.tvVotePercentThree = tvVotePercentThree;
    this.tvVotePercentFour = tvVotePercentFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MergeProfileAllVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeProfileAllVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the layout root; when attachToParent is true the
    // root is added to parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.merge_profile_all_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeProfileAllVoteBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order and stop at the first null, so only one missing id is reported
    // even when several are absent; id always holds the one most recently tried.
    missingId: {
      id = R.id.bgMBTI;
      View bgMBTI = ViewBindings.findChildViewById(rootView, id);
      if (bgMBTI == null) {
        break missingId;
      }

      id = R.id.tvVoteM;
      PBDTextView tvVoteM = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteM == null) {
        break missingId;
      }

      id = R.id.tvVoteB;
      PBDTextView tvVoteB = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteB == null) {
        break missingId;
      }

      id = R.id.tvVoteT;
      PBDTextView tvVoteT = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteT == null) {
        break missingId;
      }

      id = R.id.tvVoteI;
      PBDTextView tvVoteI = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteI == null) {
        break missingId;
      }

      id = R.id.bgAllVote;
      View bgAllVote = ViewBindings.findChildViewById(rootView, id);
      if (bgAllVote == null) {
        break missingId;
      }

      id = R.id.actionViewAllVote;
      PBDTextView actionViewAllVote = ViewBindings.findChildViewById(rootView, id);
      if (actionViewAllVote == null) {
        break missingId;
      }

      id = R.id.tvVotePercentOne;
      PBDTextView tvVotePercentOne = ViewBindings.findChildViewById(rootView, id);
      if (tvVotePercentOne == null) {
        break missingId;
      }

      id = R.id.tvVotePercentTwo;
      PBDTextView tvVotePercentTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvVotePercentTwo == null) {
        break missingId;
      }

      id = R.id.tvVotePercentThree;
      PBDTextView tvVotePercentThree = ViewBindings.findChildViewById(rootView, id);
      if (tvVotePercentThree == null) {
        break missingId;
      }

      id = R.id.tvVotePercentFour;
      PBDTextView tvVotePercentFour = ViewBindings.findChildViewById(rootView, id);
      if (tvVotePercentFour == null) {
        break missingId;
      }

      // rootView itself is not searched by the lookups above; it is cast directly, and a root that
      // is not a ConstraintLayout raises ClassCastException here, after all the lookups succeeded.
      return new MergeProfileAllVoteBinding((ConstraintLayout) rootView, bgMBTI, tvVoteM, tvVoteB, tvVoteT, tvVoteI, bgAllVote, actionViewAllVote, tvVotePercentOne, tvVotePercentTwo, tvVotePercentThree, tvVotePercentFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

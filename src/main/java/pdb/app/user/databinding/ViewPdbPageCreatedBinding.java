/*
 * Binds view_pdb_page_created: a NestedScrollView root, the actionsLayout LinearLayout, and six
 * PageActionView fields from actionPdbStatus to actionEditProfile. inflate builds the tree and
 * passes it to bind, which resolves the seven child ids in field order. The first missing one
 * aborts with a NullPointerException naming it. Lookups search every descendant below the root, so
 * the action views need not be direct children of actionsLayout or of the root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pdb.app.user.R;
import pdb.app.user.pdbpage.PageActionView;

/** Binding for view_pdb_page_created. */
public final class ViewPdbPageCreatedBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final PageActionView actionPdbStatus;

  @NonNull
  public final PageActionView actionContributorStatus;

  @NonNull
  public final PageActionView actionVotingStatus;

  @NonNull
  public final PageActionView actionAccessStatus;

  @NonNull
  public final PageActionView actionClearAllVote;

  @NonNull
  public final PageActionView actionEditProfile;

  /**
   * Takes the root and the seven children in field order; the six PageActionView parameters share
   * one type, so a swap compiles silently.
   */
  public ViewPdbPageCreatedBinding(@NonNull NestedScrollView root, @NonNull LinearLayout actionsLayout, @NonNull PageActionView actionPdbStatus, @NonNull PageActionView actionContributorStatus, @NonNull PageActionView actionVotingStatus, @NonNull PageActionView actionAccessStatus, @NonNull PageActionView actionClearAllVote, @NonNull PageActionView actionEditProfile) {
    this.root = root;
    this.actionsLayout = actionsLayout;
    this.actionPdbStatus = actionPdbStatus;
    this.actionContributorStatus = actionContributorStatus;
    this.actionVotingStatus = actionVotingStatus;
    this.actionAccessStatus = actionAccessStatus;
    this.actionClearAllVote = actionClearAllVote;
    this.actionEditProfile = actionEditProfile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ViewPdbPageCreatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPdbPageCreatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns this NestedScrollView root; the
    // optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pdb_page_created, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPdbPageCreatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // actionsLayout is looked up first, so a layout lacking it reports that id even if the
      // action views are missing too.
      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.actionPdbStatus;
      PageActionView actionPdbStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionPdbStatus == null) {
        break missingId;
      }

      id = R.id.actionContributorStatus;
      PageActionView actionContributorStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionContributorStatus == null) {
        break missingId;
      }

      id = R.id.actionVotingStatus;
      PageActionView actionVotingStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionVotingStatus == null) {
        break missingId;
      }

      id = R.id.actionAccessStatus;
      PageActionView actionAccessStatus = ViewBindings.findChildViewById(rootView, id);
      if (actionAccessStatus == null) {
        break missingId;
      }

      id = R.id.actionClearAllVote;
      PageActionView actionClearAllVote = ViewBindings.findChildViewById(rootView, id);
      if (actionClearAllVote == null) {
        break missingId;
      }

      id = R.id.actionEditProfile;
      PageActionView actionEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (actionEditProfile == null) {
        break missingId;
      }

      // rootView is cast, not searched, so its type must be NestedScrollView or this throws
      // ClassCastException.
      return new ViewPdbPageCreatedBinding((NestedScrollView) rootView, actionsLayout, actionPdbStatus, actionContributorStatus, actionVotingStatus, actionAccessStatus, actionClearAllVote, actionEditProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

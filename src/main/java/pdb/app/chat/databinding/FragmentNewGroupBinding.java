/*
 * Binds the new-group layout, a LinearLayout root with sixteen required children: five ActionCell
 * rows, five PBDTextView actions, a top bar, a member list with its container and view-all text, a
 * StateLayout, a LoadingTextView and a plain background View. inflate builds the tree and passes
 * it to bind. bind looks up every child in a fixed order and builds the object only when all of
 * them exist, so a caller never receives a partly bound screen. Nothing is cached beyond the final
 * fields.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.chat.R;

public final class FragmentNewGroupBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names keep the exact case of their layout ids, so this field is filled from
   * R.id.DisbandAction and renaming one side alone breaks the lookup at runtime.
   */
  @NonNull
  public final PBDTextView DisbandAction;

  @NonNull
  public final PBDTextView LeaveAction;

  @NonNull
  public final PBDTextView ReportLeaveAction;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ActionCell avatarAction;

  @NonNull
  public final ActionCell languageAction;

  /**
   * A LinearLayout found among the root's descendants by its own id; it is a separate view from
   * rootView even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout membersLayout;

  @NonNull
  public final ActionCell muteAction;

  @NonNull
  public final ActionCell nameAction;

  @NonNull
  public final ActionCell relatedAction;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final PBDTextView shareAction;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Typed as LoadingTextView, so the view with this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingTextView tvCreate;

  @NonNull
  public final PBDTextView tvMemberViewAll;

  /**
   * Declared as plain View, so any view class carrying this id is accepted without a type check.
   */
  @NonNull
  public final View viewNameAvatarBg;

  /**
   * Parameter order must match the call at the end of bind; with five ActionCell and five
   * PBDTextView parameters, swapping two of the same type still compiles and binds the wrong
   * views.
   */
  public FragmentNewGroupBinding(@NonNull LinearLayout rootView,
      @NonNull PBDTextView DisbandAction, @NonNull PBDTextView LeaveAction,
      @NonNull PBDTextView ReportLeaveAction, @NonNull AppTopBar appTopBar,
      @NonNull ActionCell avatarAction, @NonNull ActionCell languageAction,
      @NonNull LinearLayout membersLayout, @NonNull ActionCell muteAction,
      @NonNull ActionCell nameAction, @NonNull ActionCell relatedAction,
      @NonNull RecyclerView rvMembers, @NonNull PBDTextView shareAction,
      @NonNull StateLayout stateLayout, @NonNull LoadingTextView tvCreate,
      @NonNull PBDTextView tvMemberViewAll, @NonNull View viewNameAvatarBg) {
    this.rootView = rootView;
    this.DisbandAction = DisbandAction;
    this.LeaveAction = LeaveAction;
    this.ReportLeaveAction = ReportLeaveAction;
    this.appTopBar = appTopBar;
    this.avatarAction = avatarAction;
    this.languageAction = languageAction;
    this.membersLayout = membersLayout;
    this.muteAction = muteAction;
    this.nameAction = nameAction;
    this.relatedAction = relatedAction;
    this.rvMembers = rvMembers;
    this.shareAction = shareAction;
    this.stateLayout = stateLayout;
    this.tvCreate = tvCreate;
    this.tvMemberViewAll = tvMemberViewAll;
    this.viewNameAvatarBg = viewNameAvatarBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and the caller
    // must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the explicit addView below does the
    // attaching so that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_new_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in ASCII order of the ids, capitals first; the order matters only for which id
      // is reported when several are missing.
      id = R.id.DisbandAction;
      PBDTextView DisbandAction = ViewBindings.findChildViewById(rootView, id);
      if (DisbandAction == null) {
        break missingId;
      }

      id = R.id.LeaveAction;
      PBDTextView LeaveAction = ViewBindings.findChildViewById(rootView, id);
      if (LeaveAction == null) {
        break missingId;
      }

      id = R.id.ReportLeaveAction;
      PBDTextView ReportLeaveAction = ViewBindings.findChildViewById(rootView, id);
      if (ReportLeaveAction == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.avatarAction;
      ActionCell avatarAction = ViewBindings.findChildViewById(rootView, id);
      if (avatarAction == null) {
        break missingId;
      }

      id = R.id.languageAction;
      ActionCell languageAction = ViewBindings.findChildViewById(rootView, id);
      if (languageAction == null) {
        break missingId;
      }

      id = R.id.membersLayout;
      // findChildViewById returns a generic type, so an id bound to a view of another class
      // surfaces as ClassCastException on this assignment, not as a null.
      LinearLayout membersLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersLayout == null) {
        break missingId;
      }

      id = R.id.muteAction;
      ActionCell muteAction = ViewBindings.findChildViewById(rootView, id);
      if (muteAction == null) {
        break missingId;
      }

      id = R.id.nameAction;
      ActionCell nameAction = ViewBindings.findChildViewById(rootView, id);
      if (nameAction == null) {
        break missingId;
      }

      id = R.id.relatedAction;
      ActionCell relatedAction = ViewBindings.findChildViewById(rootView, id);
      if (relatedAction == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.shareAction;
      PBDTextView shareAction = ViewBindings.findChildViewById(rootView, id);
      if (shareAction == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvCreate;
      LoadingTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tvMemberViewAll;
      PBDTextView tvMemberViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberViewAll == null) {
        break missingId;
      }

      id = R.id.viewNameAvatarBg;
      View viewNameAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (viewNameAvatarBg == null) {
        break missingId;
      }

      // Built only after all sixteen lookups have succeeded; the root cast is the last check and
      // fails if the layout's root element is not a LinearLayout.
      return new FragmentNewGroupBinding((LinearLayout) rootView, DisbandAction, LeaveAction,
          ReportLeaveAction, appTopBar, avatarAction, languageAction, membersLayout, muteAction,
          nameAction, relatedAction, rvMembers, shareAction, stateLayout, tvCreate, tvMemberViewAll,
          viewNameAvatarBg);
    }
    // Only the first absent id in lookup order is named; for example, if ReportLeaveAction and
    // tvCreate are both missing, the message names only ReportLeaveAction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

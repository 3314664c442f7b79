/*
 * Gives typed access to the manage AI friend screen: a top bar, a state layout, nine ActionCell
 * rows, the story tropes text with its background, the create button and the delete text, all
 * under a LinearLayout root. bind looks up these fifteen children in order, keeping the id being
 * tried, and stops at the first one not found with a NullPointerException that carries that id's
 * resource name. The private constructor runs only after all fifteen are found, so every public
 * field is non-null on any instance. The inflate overloads inflate detached and attach by hand
 * when asked, so bind receives the layout root itself.
 */
package pdb.app.fundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import pdb.app.base.wigets.ActionCell;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LoadingTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.fundation.R;

/**
 * Binding for fragment_manage_ai_friends.xml.
 */
public final class FragmentManageAiFriendsBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so a layout whose root is not a LinearLayout fails there
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ActionCell avatarAction;

  @NonNull
  public final ActionCell nameAction;

  @NonNull
  public final ActionCell bioAction;

  @NonNull
  public final ActionCell professionAction;

  @NonNull
  public final ActionCell languageAction;

  @NonNull
  public final ActionCell relatePersonAction;

  @NonNull
  public final ActionCell secretInstructionAction;

  @NonNull
  public final ActionCell flairsAction;

  @NonNull
  public final ActionCell storyTropesAction;

  /**
   * A plain View: the lookup only needs the id to exist, whatever view carries it.
   */
  @NonNull
  public final View viewRelatedToTropesBg;

  @NonNull
  public final PBDTextView tvStoryTropes;

  /**
   * A LoadingTextView rather than a plain text view, so a view of another class under this id
   * fails the cast in bind.
   */
  @NonNull
  public final LoadingTextView tvCreate;

  @NonNull
  public final PBDTextView tvDeleteAIFriend;

  /**
   * Private and called only from bind, with arguments in the same order as the fields.
   */
  private FragmentManageAiFriendsBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appTopBar, @NonNull StateLayout stateLayout, @NonNull ActionCell avatarAction, @NonNull ActionCell nameAction, @NonNull ActionCell bioAction, @NonNull ActionCell professionAction, @NonNull ActionCell languageAction, @NonNull ActionCell relatePersonAction, @NonNull ActionCell secretInstructionAction, @NonNull ActionCell flairsAction, @NonNull ActionCell storyTropesAction, @NonNull View viewRelatedToTropesBg, @NonNull PBDTextView tvStoryTropes, @NonNull LoadingTextView tvCreate, @NonNull PBDTextView tvDeleteAIFriend) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.stateLayout = stateLayout;
    this.avatarAction = avatarAction;
    this.nameAction = nameAction;
    this.bioAction = bioAction;
    this.professionAction = professionAction;
    this.languageAction = languageAction;
    this.relatePersonAction = relatePersonAction;
    this.secretInstructionAction = secretInstructionAction;
    this.flairsAction = flairsAction;
    this.storyTropesAction = storyTropesAction;
    this.viewRelatedToTropesBg = viewRelatedToTropesBg;
    this.tvStoryTropes = tvStoryTropes;
    this.tvCreate = tvCreate;
    this.tvDeleteAIFriend = tvDeleteAIFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageAiFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageAiFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when it is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_manage_ai_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageAiFriendsBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run top to bottom. If both nameAction and tvCreate were missing, the error would
      // name nameAction, because the search stops at the first gap.
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.avatarAction;
      // Each result is assigned to a typed local. findChildViewById is generic, so a view found
      // under the right id but of another class throws ClassCastException here rather than the
      // missing-view error.
      ActionCell avatarAction = ViewBindings.findChildViewById(rootView, id);
      if (avatarAction == null) {
        break missingId;
      }

      id = R.id.nameAction;
      ActionCell nameAction = ViewBindings.findChildViewById(rootView, id);
      if (nameAction == null) {
        break missingId;
      }

      id = R.id.bioAction;
      ActionCell bioAction = ViewBindings.findChildViewById(rootView, id);
      if (bioAction == null) {
        break missingId;
      }

      id = R.id.professionAction;
      ActionCell professionAction = ViewBindings.findChildViewById(rootView, id);
      if (professionAction == null) {
        break missingId;
      }

      id = R.id.languageAction;
      ActionCell languageAction = ViewBindings.findChildViewById(rootView, id);
      if (languageAction == null) {
        break missingId;
      }

      id = R.id.relatePersonAction;
      ActionCell relatePersonAction = ViewBindings.findChildViewById(rootView, id);
      if (relatePersonAction == null) {
        break missingId;
      }

      id = R.id.secretInstructionAction;
      ActionCell secretInstructionAction = ViewBindings.findChildViewById(rootView, id);
      if (secretInstructionAction == null) {
        break missingId;
      }

      id = R.id.flairsAction;
      ActionCell flairsAction = ViewBindings.findChildViewById(rootView, id);
      if (flairsAction == null) {
        break missingId;
      }

      id = R.id.storyTropesAction;
      ActionCell storyTropesAction = ViewBindings.findChildViewById(rootView, id);
      if (storyTropesAction == null) {
        break missingId;
      }

      id = R.id.viewRelatedToTropesBg;
      View viewRelatedToTropesBg = ViewBindings.findChildViewById(rootView, id);
      if (viewRelatedToTropesBg == null) {
        break missingId;
      }

      id = R.id.tvStoryTropes;
      PBDTextView tvStoryTropes = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTropes == null) {
        break missingId;
      }

      id = R.id.tvCreate;
      LoadingTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tvDeleteAIFriend;
      PBDTextView tvDeleteAIFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAIFriend == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views.
      return new FragmentManageAiFriendsBinding((LinearLayout) rootView, appTopBar, stateLayout, avatarAction, nameAction, bioAction, professionAction, languageAction, relatePersonAction, secretInstructionAction, flairsAction, storyTropesAction, viewRelatedToTropesBg, tvStoryTropes, tvCreate, tvDeleteAIFriend);
    }
    // The resource name reads package:type/entry, so the message names the id, not a view class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

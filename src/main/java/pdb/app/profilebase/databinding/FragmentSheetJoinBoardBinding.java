/*
 * Gathers typed, non-null references to the views of the inflated fragment_sheet_join_board
 * layout, such as the reason input, action area, cover image, lists, scroll container, state
 * layout and text views. Both inflate overloads inflate the layout without letting the inflater
 * attach it and then call bind. bind can also be used on a view inflated elsewhere. It resolves
 * fourteen children by id in a fixed order and throws on the first one missing, naming it. The
 * top-level view must be a FrameLayout and is kept only as root.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

/** A view binding for the layout defined in fragment_sheet_join_board.xml. */
public final class FragmentSheetJoinBoardBinding implements ViewBinding {
  /**
   * Top-level view. It is taken from the view given to bind rather than looked up, and here it is
   * a different view from stateLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final EditText reasonInput;

  @NonNull
  public final AppCompatImageView boardCoverImage;

  @NonNull
  public final RecyclerView boardRulesList;

  @NonNull
  public final RecyclerView captainsList;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * Found by its own id among the root's descendants, so unlike some other sheets it is a child
   * view and not the root.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView boardNameText;

  @NonNull
  public final PBDTextView captainsTitleText;

  @NonNull
  public final PBDTextView confirmText;

  @NonNull
  public final PBDTextView descContentText;

  @NonNull
  public final PBDTextView descTitleText;

  @NonNull
  public final PBDTextView joinInfoText;

  @NonNull
  public final PBDTextView titleText;

  /**
   * Assigns each argument to its field unchecked. Callers other than bind must supply the right,
   * non-null views themselves.
   */
  public FragmentSheetJoinBoardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionLayout, @NonNull EditText reasonInput,
      @NonNull AppCompatImageView boardCoverImage, @NonNull RecyclerView boardRulesList,
      @NonNull RecyclerView captainsList, @NonNull NestedScrollView contentScroll,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView boardNameText,
      @NonNull PBDTextView captainsTitleText, @NonNull PBDTextView confirmText,
      @NonNull PBDTextView descContentText, @NonNull PBDTextView descTitleText,
      @NonNull PBDTextView joinInfoText, @NonNull PBDTextView titleText) {
    this.root = rootView;
    this.actionLayout = actionLayout;
    this.reasonInput = reasonInput;
    this.boardCoverImage = boardCoverImage;
    this.boardRulesList = boardRulesList;
    this.captainsList = captainsList;
    this.contentScroll = contentScroll;
    this.stateLayout = stateLayout;
    this.boardNameText = boardNameText;
    this.captainsTitleText = captainsTitleText;
    this.confirmText = confirmText;
    this.descContentText = descContentText;
    this.descTitleText = descTitleText;
    this.joinInfoText = joinInfoText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSheetJoinBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view without a parent and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetJoinBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params from parent but
    // returns the root itself, which bind needs. A true attachToRoot would return parent instead.
    View root = inflater.inflate(R.layout.fragment_sheet_join_board, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetJoinBoardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result breaks to the code after this block with id set to the lookup that failed.
    // Reaching the return means all fourteen views were found.
    missingId: {
      id = R.id.actionLayout;
      // The search covers descendants of rootView only and yields null for an absent id. A view of
      // the wrong class with the id throws ClassCastException at the assignment instead.
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.etInputReason;
      EditText reasonInput = ViewBindings.findChildViewById(rootView, id);
      if (reasonInput == null) {
        break missingId;
      }

      id = R.id.ivBoardCover;
      AppCompatImageView boardCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (boardCoverImage == null) {
        break missingId;
      }

      id = R.id.rvBoardRules;
      RecyclerView boardRulesList = ViewBindings.findChildViewById(rootView, id);
      if (boardRulesList == null) {
        break missingId;
      }

      id = R.id.rvCaptains;
      RecyclerView captainsList = ViewBindings.findChildViewById(rootView, id);
      if (captainsList == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      // Searched for among the children, so a layout whose root was the StateLayout would have it
      // reported missing here.
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvBoardName;
      PBDTextView boardNameText = ViewBindings.findChildViewById(rootView, id);
      if (boardNameText == null) {
        break missingId;
      }

      id = R.id.tvCaptainsTitle;
      PBDTextView captainsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (captainsTitleText == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      PBDTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tvDescContent;
      PBDTextView descContentText = ViewBindings.findChildViewById(rootView, id);
      if (descContentText == null) {
        break missingId;
      }

      id = R.id.tvDescTitle;
      PBDTextView descTitleText = ViewBindings.findChildViewById(rootView, id);
      if (descTitleText == null) {
        break missingId;
      }

      id = R.id.tvJoinInfo;
      PBDTextView joinInfoText = ViewBindings.findChildViewById(rootView, id);
      if (joinInfoText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout. It runs only after every lookup succeeds, so
      // a wrong root type shows up as ClassCastException only for an otherwise complete layout.
      return new FragmentSheetJoinBoardBinding((FrameLayout) rootView, actionLayout, reasonInput,
          boardCoverImage, boardRulesList, captainsList, contentScroll, stateLayout, boardNameText,
          captainsTitleText, confirmText, descContentText, descTitleText, joinInfoText, titleText);
    }
    // getResourceName gives the failed id's full name in package:type/entry form, so the error
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

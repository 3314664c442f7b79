/*
 * Collects typed references to the views of the inflated fragment_sheet_board_wiki_detail layout
 * into one object. Both inflate overloads inflate the layout and pass the result to bind, and bind
 * can also be called on a view inflated elsewhere. bind finds each child by id in a fixed order.
 * It either builds the object or throws, naming the first id it could not find. The top-level view
 * must itself be a StateLayout, and that one view fills both root and stateLayout.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;

/** A view binding for the layout defined in fragment_sheet_board_wiki_detail.xml. */
public final class FragmentSheetBoardWikiDetailBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind passes the same object here and to stateLayout, so both
   * fields refer to one view.
   */
  @NonNull
  public final StateLayout root;

  @NonNull
  public final PDBImageView weeklyQuestionImage;

  @NonNull
  public final LinearLayout weeklyTitleLayout;

  @NonNull
  public final RecyclerView boardRulesList;

  @NonNull
  public final RecyclerView captainsList;

  @NonNull
  public final RecyclerView weeklyLeaderList;

  /**
   * Taken by casting the root rather than found by id, so it is identical to root and a change of
   * state through either field acts on the same view.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView captainsTitleText;

  @NonNull
  public final PBDTextView descContentText;

  @NonNull
  public final PBDTextView descTitleText;

  @NonNull
  public final PBDTextView titleText;

  @NonNull
  public final PBDTextView weeklyLeaderTitleText;

  /**
   * Stores the references as given without checking them. bind is the path that makes sure each
   * one is non-null before calling this.
   */
  public FragmentSheetBoardWikiDetailBinding(@NonNull StateLayout rootView,
      @NonNull PDBImageView weeklyQuestionImage, @NonNull LinearLayout weeklyTitleLayout,
      @NonNull RecyclerView boardRulesList, @NonNull RecyclerView captainsList,
      @NonNull RecyclerView weeklyLeaderList, @NonNull StateLayout stateLayout,
      @NonNull PBDTextView captainsTitleText, @NonNull PBDTextView descContentText,
      @NonNull PBDTextView descTitleText, @NonNull PBDTextView titleText,
      @NonNull PBDTextView weeklyLeaderTitleText) {
    this.root = rootView;
    this.weeklyQuestionImage = weeklyQuestionImage;
    this.weeklyTitleLayout = weeklyTitleLayout;
    this.boardRulesList = boardRulesList;
    this.captainsList = captainsList;
    this.weeklyLeaderList = weeklyLeaderList;
    this.stateLayout = stateLayout;
    this.captainsTitleText = captainsTitleText;
    this.descContentText = descContentText;
    this.descTitleText = descTitleText;
    this.titleText = titleText;
    this.weeklyLeaderTitleText = weeklyLeaderTitleText;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSheetBoardWikiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetBoardWikiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. That way the inflater returns the
    // layout's own root instead of parent, and its layout params are still built from parent when
    // one is given. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_sheet_board_wiki_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetBoardWikiDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding that lookup's id,
    // which skips the return. Control reaches the constructor only when every lookup succeeds.
    missingId: {
      id = R.id.ivWeeklyQuestion;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id. A view of another class that carries this id makes the assignment
      // throw ClassCastException instead of the missing-view error.
      PDBImageView weeklyQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (weeklyQuestionImage == null) {
        break missingId;
      }

      id = R.id.layoutWeeklyTitle;
      LinearLayout weeklyTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (weeklyTitleLayout == null) {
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

      id = R.id.rvWeeklyLeader;
      RecyclerView weeklyLeaderList = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLeaderList == null) {
        break missingId;
      }

      // The root is the StateLayout, and a search of children alone cannot find it, so it is cast
      // directly. A root of any other type throws ClassCastException here rather than being
      // reported as a missing id.
      StateLayout stateLayout = (StateLayout) rootView;

      id = R.id.tvCaptainsTitle;
      PBDTextView captainsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (captainsTitleText == null) {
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

      id = R.id.tvTitle;
      PBDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvWeeklyLeaderTitle;
      PBDTextView weeklyLeaderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (weeklyLeaderTitleText == null) {
        break missingId;
      }

      return new FragmentSheetBoardWikiDetailBinding((StateLayout) rootView, weeklyQuestionImage,
          weeklyTitleLayout, boardRulesList, captainsList, weeklyLeaderList, stateLayout,
          captainsTitleText, descContentText, descTitleText, titleText, weeklyLeaderTitleText);
    }
    // Turns the id of the first missing view, in lookup order, into its full resource name in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

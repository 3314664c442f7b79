/*
 * Binds view_profile_board_info: a ConstraintLayout root that is also exposed as layoutItemBoard,
 * plus a cover image, three text views and a JoinStateView. The constructor is private and there
 * is no single-argument inflate, so instances come only from the three-argument inflate or from
 * bind. bind casts the root first, then resolves five child ids in order, throwing a
 * NullPointerException naming the first missing one.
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
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.JoinStateView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for view_profile_board_info (the board header of a profile's community tab). */
public final class ViewProfileBoardInfoBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is the same object as
   * layoutItemBoard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutItemBoard;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvBoardName;

  @NonNull
  public final PBDTextView tvBoardDesc;

  @NonNull
  public final PBDTextView tvMemInfo;

  @NonNull
  public final JoinStateView joinStateView;

  /**
   * Private, so bind is the path that creates a binding; it passes rootView twice, as root and as
   * layoutItemBoard.
   */
  private ViewProfileBoardInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutItemBoard,
      @NonNull PDBImageView ivCover, @NonNull PBDTextView tvBoardName, @NonNull PBDTextView tvBoardDesc,
      @NonNull PBDTextView tvMemInfo, @NonNull JoinStateView joinStateView) {
    this.rootView = rootView;
    this.layoutItemBoard = layoutItemBoard;
    this.ivCover = ivCover;
    this.tvBoardName = tvBoardName;
    this.tvBoardDesc = tvBoardDesc;
    this.tvMemInfo = tvMemInfo;
    this.joinStateView = joinStateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileBoardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.view_profile_board_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileBoardInfoBinding bind(@NonNull View rootView) {
    // The root is the board item itself; an <include> may give it another id.
    ConstraintLayout layoutItemBoard = (ConstraintLayout) rootView;
    // The cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException rather than the missing-id NullPointerException; layoutItemBoard is never
    // looked up by id.
    int id;
    missingId: {
      // Five lookups follow in field order; id holds the one being tried, so a break leaves the
      // first missing id in it.
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }
      id = R.id.tvBoardName;
      PBDTextView tvBoardName = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardName == null) {
        break missingId;
      }
      id = R.id.tvBoardDesc;
      PBDTextView tvBoardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardDesc == null) {
        break missingId;
      }
      id = R.id.tvMemInfo;
      PBDTextView tvMemInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemInfo == null) {
        break missingId;
      }
      id = R.id.joinStateView;
      JoinStateView joinStateView = ViewBindings.findChildViewById(rootView, id);
      if (joinStateView == null) {
        break missingId;
      }
      // rootView is cast a second time here; both casts refer to the same object, so getRoot and
      // layoutItemBoard return one view.
      return new ViewProfileBoardInfoBinding((ConstraintLayout) rootView, layoutItemBoard, ivCover,
          tvBoardName, tvBoardDesc, tvMemInfo, joinStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the view_board_detail_rule_title layout, a LinearLayout root with two text views, to typed
 * fields. bind, reached from either inflate overload or called directly, finds tvCollapse and then
 * tvTitle and throws naming the first one absent.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ViewBoardDetailRuleTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDTextView tvCollapse;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewBoardDetailRuleTitleBinding(@NonNull LinearLayout rootView,
      @NonNull PBDTextView tvCollapse, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.tvCollapse = tvCollapse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, no attach, and no layout params applied to
   * the root.
   */
  @NonNull
  public static ViewBoardDetailRuleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBoardDetailRuleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_board_detail_rule_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBoardDetailRuleTitleBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share one id variable, so the message after the block names tvTitle only when
    // tvCollapse was found first.
    missingId: {
      id = R.id.tvCollapse;
      PBDTextView tvCollapse = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapse == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewBoardDetailRuleTitleBinding((LinearLayout) rootView, tvCollapse, tvTitle);
    }
    // Resolves the int id to its resource name for the NullPointerException message. This runs
    // only after a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

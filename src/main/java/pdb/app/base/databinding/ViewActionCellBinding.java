/*
 * Holds typed references to four children of an action-cell root that was inflated elsewhere. bind
 * is the only factory: it finds each child by id and keeps the root as a plain View.
 */
package pdb.app.base.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewActionCellBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The field names differ from the ids they come from: arrowIcon is ivArrow, actionText is
   * tvAction, actionBottomValue is tvActionBottomValue and actionValue is tvActionValue.
   */
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final PBDTextView actionText;

  @NonNull
  public final PBDTextView actionBottomValue;

  @NonNull
  public final PBDTextView actionValue;

  public ViewActionCellBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull PBDTextView actionText, @NonNull PBDTextView actionBottomValue,
      @NonNull PBDTextView actionValue) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.actionText = actionText;
    this.actionBottomValue = actionBottomValue;
    this.actionValue = actionValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is stored without a cast, so any view type can host these children. bind fails only
   * when an id is absent from the root's subtree, and it reports the first absent one in the order
   * ivArrow, tvAction, tvActionBottomValue, tvActionValue.
   */
  @NonNull
  public static ViewActionCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.tvAction;
      PBDTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.tvActionBottomValue;
      PBDTextView actionBottomValue = ViewBindings.findChildViewById(rootView, id);
      if (actionBottomValue == null) {
        break missingId;
      }

      id = R.id.tvActionValue;
      PBDTextView actionValue = ViewBindings.findChildViewById(rootView, id);
      if (actionValue == null) {
        break missingId;
      }

      return new ViewActionCellBinding(rootView, arrowIcon, actionText, actionBottomValue,
          actionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

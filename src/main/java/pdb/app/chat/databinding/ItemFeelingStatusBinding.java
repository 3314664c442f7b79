/*
 * Binds the item_feeling_status layout: a LinearLayout root with two PBDTextView children, tvEmoji
 * and tvStatus. Either inflate overload ends in bind, which returns a binding only when both
 * children are found.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ItemFeelingStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PBDTextView tvEmoji;

  @NonNull
  public final PBDTextView tvStatus;

  public ItemFeelingStatusBinding(@NonNull LinearLayout rootView, @NonNull PBDTextView tvEmoji,
      @NonNull PBDTextView tvStatus) {
    this.rootView = rootView;
    this.tvEmoji = tvEmoji;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeelingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeelingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; adding to it happens in the next step, and
    // only when asked.
    View root = inflater.inflate(R.layout.item_feeling_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeelingStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tvEmoji;
      PBDTextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      // Checked after tvEmoji, so when both children are missing the exception names tvEmoji.
      id = R.id.tvStatus;
      PBDTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException, not the missing-view exception.
      return new ItemFeelingStatusBinding((LinearLayout) rootView, tvEmoji, tvStatus);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the item_chat_start_message_request layout. Both inflate
 * overloads end in bind, which looks up each required child by id and throws if one is absent.
 * Otherwise it packs the root and children into a binding whose final fields callers read
 * directly.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.BadgeView;
import pdb.app.chat.R;

public final class ItemChatStartMessageRequestBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PDBImageView ivIcon;

  /**
   * Always the same object as rootView: bind fills it from the root itself rather than from a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout rlFrame;

  @NonNull
  public final BadgeView tvBadge;

  public ItemChatStartMessageRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull PDBImageView ivIcon, @NonNull RelativeLayout rlFrame, @NonNull BadgeView tvBadge) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rlFrame = rlFrame;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatStartMessageRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatStartMessageRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies LayoutParams; attaching is
    // done below by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_start_message_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatStartMessageRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivIcon;
      PDBImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // This step sets no id, so it is never the view named in the exception; a root that is not a
      // RelativeLayout fails here with ClassCastException instead.
      RelativeLayout rlFrame = (RelativeLayout) rootView;

      id = R.id.tvBadge;
      BadgeView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      return new ItemChatStartMessageRequestBinding((RelativeLayout) rootView, ivIcon, rlFrame,
          tvBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

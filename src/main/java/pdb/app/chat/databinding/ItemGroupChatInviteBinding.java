/*
 * Binds the item_group_chat_invite layout: a LinearLayout root holding one PDBImageView and three
 * PBDTextView children. inflate delegates to bind, which resolves the children in the order
 * ivImage, tvContent, tvFooter, tvTitle and throws on the first one that is absent.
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

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ItemGroupChatInviteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PDBImageView ivImage;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvFooter;

  @NonNull
  public final PBDTextView tvTitle;

  /**
   * Public, so a binding can also be built from views found some other way; nothing here checks
   * that they share one tree.
   */
  public ItemGroupChatInviteBinding(@NonNull LinearLayout rootView,
      @NonNull PDBImageView ivImage, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvFooter, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvContent = tvContent;
    this.tvFooter = tvFooter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChatInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no LayoutParams are built from the root's XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChatInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_chat_invite, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChatInviteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivImage;
      PDBImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      PBDTextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every failed lookup above leaves by break, so this line is reached only when all four
      // children exist.
      return new ItemGroupChatInviteBinding((LinearLayout) rootView, ivImage, tvContent, tvFooter,
          tvTitle);
    }
    // For example, a layout lacking tvFooter passes the first two checks, and the name of
    // R.id.tvFooter is reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

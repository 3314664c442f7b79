/*
 * Binds the chat message header layout, a FrameLayout root with one PBDTextView named tvHeader, to
 * typed fields. inflate creates the views and hands them to bind, which finds tvHeader by id and
 * throws a NullPointerException naming that id if it is absent.
 */
package pdb.app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;
import pdb.app.chat.R;

public final class ChatMessageHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PBDTextView tvHeader;

  public ChatMessageHeaderBinding(@NonNull FrameLayout root, @NonNull PBDTextView tvHeader) {
    this.root = root;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added to parent afterwards only when the caller asks
    // for it; the one-argument inflate passes a null parent and false.
    View root = inflater.inflate(R.layout.chat_message_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvHeader;
      PBDTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ChatMessageHeaderBinding((FrameLayout) rootView, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bubbling hint layout: a ConstraintLayout root with tvTitle and tvSubtitle. inflate
 * always inflates detached, adds the root to the parent only when attachToParent is true, and then
 * calls bind. bind looks up tvTitle first and tvSubtitle second, and throws a NullPointerException
 * naming the first id it cannot find. The constructor is public, so code that already holds the
 * three views can build a binding directly, with no lookup or null check.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import pdb.app.base.wigets.PBDTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.inbox.R;

/**
 * Binding for item_inbox_bubbiling_hint, the hint card about bubbling in the new chats strip.
 */
public final class ItemInboxBubbilingHintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final PBDTextView tvSubtitle;

  public ItemInboxBubbilingHintBinding(@NonNull ConstraintLayout root, @NonNull PBDTextView tvTitle, @NonNull PBDTextView tvSubtitle) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemInboxBubbilingHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here. With attachToParent true, the parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_inbox_bubbiling_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxBubbilingHintBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so if tvTitle exists but tvSubtitle does not, the message names
    // tvSubtitle.
    missingId: {
      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PBDTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemInboxBubbilingHintBinding((ConstraintLayout) rootView, tvTitle, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

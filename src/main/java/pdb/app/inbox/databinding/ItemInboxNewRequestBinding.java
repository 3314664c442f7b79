/*
 * Wraps the item_inbox_new_request layout: a ConstraintLayout root, a cover image, a BadgeView,
 * the viewOnline view and a status text. inflate always inflates the layout detached, adds it to
 * the given parent only on request, and passes the root to bind. bind resolves the four children
 * in order: ivCover, badgeView, viewOnline, tvStatus. It throws a NullPointerException with the
 * resource name of the first one absent. The public constructor lets callers build a binding from
 * views they already hold, bypassing those checks.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import pdb.app.base.wigets.BadgeView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.ui.PDBImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.inbox.R;

/**
 * Binding for item_inbox_new_request, a message request in the new chats strip.
 */
public final class ItemInboxNewRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final View viewOnline;

  @NonNull
  public final PBDTextView tvStatus;

  /**
   * Public, so it is not limited to bind; a direct caller must supply non-null views itself, since
   * nothing here checks them.
   */
  public ItemInboxNewRequestBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivCover, @NonNull BadgeView badgeView, @NonNull View viewOnline, @NonNull PBDTextView tvStatus) {
    this.root = root;
    this.ivCover = ivCover;
    this.badgeView = badgeView;
    this.viewOnline = viewOnline;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemInboxNewRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that root is this layout and not the parent. A true
    // attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_inbox_new_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxNewRequestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If badgeView is missing, viewOnline and tvStatus are never
    // looked up, and the error names badgeView.
    missingId: {
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.badgeView;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.viewOnline;
      View viewOnline = ViewBindings.findChildViewById(rootView, id);
      if (viewOnline == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      PBDTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Requires the layout's top element to be a ConstraintLayout; otherwise the cast throws a
      // ClassCastException.
      return new ItemInboxNewRequestBinding((ConstraintLayout) rootView, ivCover, badgeView, viewOnline, tvStatus);
    }
    // The numeric id becomes its package:type/name form, for example "<package>:id/tvStatus",
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

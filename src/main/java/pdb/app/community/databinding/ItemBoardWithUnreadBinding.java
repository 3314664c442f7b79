/*
 * Holds direct references to the views of the item_board_with_unread layout: a FrameLayout root, a
 * cover image, a mask overlay and two PBDTextView labels. Callers get an instance from inflate,
 * which builds the view tree and passes it to bind, or from bind on a view that is already
 * inflated. bind looks up each child by id in a fixed order and stops at the first one that is
 * missing, so a binding returned by bind never holds a null view.
 */
package pdb.app.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.community.R;
import pdb.app.community.R;

public final class ItemBoardWithUnreadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final View maskOverlay;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvUnreadCount;

  public ItemBoardWithUnreadBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull View maskOverlay,
      @NonNull PBDTextView tvName, @NonNull PBDTextView tvUnreadCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.maskOverlay = maskOverlay;
    this.tvName = tvName;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardWithUnreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardWithUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attachment is done just below. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_board_with_unread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardWithUnreadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so after a break, id holds the view that was not found.
    // The return inside the block is reached only when all four lookups succeed.
    missingId: {
      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.maskOverlay;
      View maskOverlay = ViewBindings.findChildViewById(rootView, id);
      if (maskOverlay == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      PBDTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new ItemBoardWithUnreadBinding((FrameLayout) rootView, ivCover, maskOverlay, tvName,
          tvUnreadCount);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

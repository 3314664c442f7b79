/*
 * Typed fields for the sheet_share_to layout: a ConstraintLayout root holding a plain view, four
 * text views, an image view and a RecyclerView. An instance comes from inflate, which always ends
 * in bind, or from passing an existing view to bind. bind resolves seven child ids in declaration
 * order and throws on the first absent one.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class SheetShareToBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgShareToOthers;

  @NonNull
  public final PBDTextView emptyView;

  @NonNull
  public final PDBImageView ivCopyLink;

  /**
   * Only the RecyclerView itself is bound; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvFriends;

  @NonNull
  public final PBDTextView tvShareWithFriends;

  @NonNull
  public final PBDTextView tvShareWithOthers;

  @NonNull
  public final PBDTextView tvTitle;

  public SheetShareToBinding(@NonNull ConstraintLayout rootView, @NonNull View bgShareToOthers,
      @NonNull PBDTextView emptyView, @NonNull PDBImageView ivCopyLink,
      @NonNull RecyclerView rvFriends, @NonNull PBDTextView tvShareWithFriends,
      @NonNull PBDTextView tvShareWithOthers, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.bgShareToOthers = bgShareToOthers;
    this.emptyView = emptyView;
    this.ivCopyLink = ivCopyLink;
    this.rvFriends = rvFriends;
    this.tvShareWithFriends = tvShareWithFriends;
    this.tvShareWithOthers = tvShareWithOthers;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetShareToBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from its XML attributes; defaults are
    // generated when it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetShareToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the sheet root rather than parent, which bind
    // must receive. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.sheet_share_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetShareToBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before calling findChildViewById, so after a break id names the first
    // missing child. With bgShareToOthers and emptyView found but ivCopyLink absent, the error
    // names ivCopyLink.
    missingId: {
      id = R.id.bgShareToOthers;
      View bgShareToOthers = ViewBindings.findChildViewById(rootView, id);
      if (bgShareToOthers == null) {
        break missingId;
      }

      id = R.id.emptyView;
      PBDTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivCopyLink;
      PDBImageView ivCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyLink == null) {
        break missingId;
      }

      id = R.id.rvFriends;
      // The cast to RecyclerView happens at assignment, so a different view class under rvFriends
      // throws ClassCastException instead of the missing-id error.
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      id = R.id.tvShareWithFriends;
      PBDTextView tvShareWithFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvShareWithFriends == null) {
        break missingId;
      }

      id = R.id.tvShareWithOthers;
      PBDTextView tvShareWithOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvShareWithOthers == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SheetShareToBinding((ConstraintLayout) rootView, bgShareToOthers, emptyView,
          ivCopyLink, rvFriends, tvShareWithFriends, tvShareWithOthers, tvTitle);
    }
    // Turns the int id into a readable package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

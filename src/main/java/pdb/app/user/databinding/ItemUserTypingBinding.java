/*
 * Binds the twelve views of the item_user_typing layout: a background view, a divider, two images,
 * five text views and two FlowLabelsView containers. Callers get an instance from inflate, which
 * inflates without attaching and then optionally adds the root to the parent, or from bind on a
 * view they already hold. bind performs eleven child lookups in field order and stops at the first
 * one that returns null. A broken layout therefore surfaces as a single exception naming that one
 * view.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ItemUserTypingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgProfile;

  /**
   * One of two FlowLabelsView fields. consensusLabels and usersLabels share the type and are told
   * apart only by their ids.
   */
  @NonNull
  public final FlowLabelsView consensusLabels;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivProfileCatIcon;

  @NonNull
  public final ImageView ivProfileCover;

  @NonNull
  public final PBDTextView tvConsensus;

  @NonNull
  public final PBDTextView tvProfileName;

  @NonNull
  public final PBDTextView tvProfileSubCat;

  @NonNull
  public final PBDTextView tvTime;

  @NonNull
  public final PBDTextView tvUsers;

  @NonNull
  public final FlowLabelsView usersLabels;

  public ItemUserTypingBinding(@NonNull ConstraintLayout rootView, @NonNull View bgProfile,
      @NonNull FlowLabelsView consensusLabels, @NonNull View divider,
      @NonNull ImageView ivProfileCatIcon, @NonNull ImageView ivProfileCover,
      @NonNull PBDTextView tvConsensus, @NonNull PBDTextView tvProfileName,
      @NonNull PBDTextView tvProfileSubCat, @NonNull PBDTextView tvTime,
      @NonNull PBDTextView tvUsers, @NonNull FlowLabelsView usersLabels) {
    this.rootView = rootView;
    this.bgProfile = bgProfile;
    this.consensusLabels = consensusLabels;
    this.divider = divider;
    this.ivProfileCatIcon = ivProfileCatIcon;
    this.ivProfileCover = ivProfileCover;
    this.tvConsensus = tvConsensus;
    this.tvProfileName = tvProfileName;
    this.tvProfileSubCat = tvProfileSubCat;
    this.tvTime = tvTime;
    this.tvUsers = tvUsers;
    this.usersLabels = usersLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserTypingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attaching. The root then has no layout params
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated layout root instead of the
    // parent. That is the view bind needs to search and cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_user_typing, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. In that case parent must be non-null, because
      // addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserTypingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces per-field error handling: any null lookup breaks out to the
    // single throw below, with id left at the failing view. For example, if tvTime is absent, the
    // first eight lookups succeed, id becomes R.id.tvTime, and the search returns null. The
    // message then names tvTime, even if tvUsers and usersLabels are also missing.
    missingId: {
      id = R.id.bgProfile;
      View bgProfile = ViewBindings.findChildViewById(rootView, id);
      if (bgProfile == null) {
        break missingId;
      }

      id = R.id.consensusLabels;
      FlowLabelsView consensusLabels = ViewBindings.findChildViewById(rootView, id);
      if (consensusLabels == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivProfileCatIcon;
      ImageView ivProfileCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileCatIcon == null) {
        break missingId;
      }

      id = R.id.ivProfileCover;
      ImageView ivProfileCover = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileCover == null) {
        break missingId;
      }

      id = R.id.tvConsensus;
      PBDTextView tvConsensus = ViewBindings.findChildViewById(rootView, id);
      if (tvConsensus == null) {
        break missingId;
      }

      id = R.id.tvProfileName;
      PBDTextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tvProfileSubCat;
      PBDTextView tvProfileSubCat = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileSubCat == null) {
        break missingId;
      }

      id = R.id.tvTime;
      PBDTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      PBDTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      id = R.id.usersLabels;
      FlowLabelsView usersLabels = ViewBindings.findChildViewById(rootView, id);
      if (usersLabels == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemUserTypingBinding((ConstraintLayout) rootView, bgProfile, consensusLabels,
          divider, ivProfileCatIcon, ivProfileCover, tvConsensus, tvProfileName, tvProfileSubCat,
          tvTime, tvUsers, usersLabels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.item_inbox_base_mesasge, a ConstraintLayout holding image views, text views, a
 * frame container and a Barrier. inflate builds the tree and passes its root to bind, which finds
 * thirteen required children by id, throws on the first one missing, and hands them to the
 * constructor. One child differs: the view found under R.id.divider is not stored itself but is
 * wrapped by ViewBgDividerBinding.bind, so its contents are reached through that nested binding.
 */
package pdb.app.inbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.databinding.ViewBgDividerBinding;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.inbox.R;

public final class ItemInboxBaseMesasgeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Built from the child with id divider; the raw View is not kept in any field, so code needing
   * it must go through this binding.
   */
  @NonNull
  public final ViewBgDividerBinding dividerBinding;

  @NonNull
  public final FrameLayout extendContainer;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivMainCover;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivSecondCover;

  /**
   * ReadMoreTextView is a different class from the other text fields, so the tvContent id must sit
   * on a view of that class or bind fails with ClassCastException.
   */
  @NonNull
  public final ReadMoreTextView tvContent;

  @NonNull
  public final PBDTextView tvReadMore;

  @NonNull
  public final PBDTextView tvTimestamp;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final PBDTextView tvUserSubtitle;

  @NonNull
  public final PBDTextView tvUserTitle;

  /**
   * Found and held like any other child; a Barrier is a ConstraintLayout helper that positions
   * itself against the views it references rather than drawing anything.
   */
  @NonNull
  public final Barrier userBarrier;

  /**
   * Stores references as given: the root, the nested divider binding and twelve plain children, in
   * the order bind passes them.
   */
  public ItemInboxBaseMesasgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBgDividerBinding dividerBinding, @NonNull FrameLayout extendContainer,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivMainCover,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivSecondCover,
      @NonNull ReadMoreTextView tvContent, @NonNull PBDTextView tvReadMore,
      @NonNull PBDTextView tvTimestamp, @NonNull PBDTextView tvTitle,
      @NonNull PBDTextView tvUserSubtitle, @NonNull PBDTextView tvUserTitle,
      @NonNull Barrier userBarrier) {
    this.rootView = rootView;
    this.dividerBinding = dividerBinding;
    this.extendContainer = extendContainer;
    this.ivIcon = ivIcon;
    this.ivMainCover = ivMainCover;
    this.ivMore = ivMore;
    this.ivSecondCover = ivSecondCover;
    this.tvContent = tvContent;
    this.tvReadMore = tvReadMore;
    this.tvTimestamp = tvTimestamp;
    this.tvTitle = tvTitle;
    this.tvUserSubtitle = tvUserSubtitle;
    this.tvUserTitle = tvUserTitle;
    this.userBarrier = userBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are not used at inflate time and take effect
   * only once it is added to a container.
   */
  @NonNull
  public static ItemInboxBaseMesasgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxBaseMesasgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root; parent is used only to create
    // its layout params.
    View root = inflater.inflate(R.layout.item_inbox_base_mesasge, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxBaseMesasgeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each id is set before its search, so a break leaves it naming the child not found; with
    // several missing, only the first in the order below is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind only ever receives a non-null
      // view; anything that nested bind throws propagates out of this method unchanged, before the
      // remaining twelve lookups run.
      ViewBgDividerBinding dividerBinding = ViewBgDividerBinding.bind(divider);

      // Searched from rootView again, not from inside divider, so the lookups after the nested
      // bind do not depend on it.
      id = R.id.extendContainer;
      FrameLayout extendContainer = ViewBindings.findChildViewById(rootView, id);
      if (extendContainer == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivMainCover;
      AppCompatImageView ivMainCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCover == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivSecondCover;
      AppCompatImageView ivSecondCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondCover == null) {
        break missingId;
      }

      id = R.id.tvContent;
      ReadMoreTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvReadMore;
      PBDTextView tvReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReadMore == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      PBDTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserSubtitle;
      PBDTextView tvUserSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSubtitle == null) {
        break missingId;
      }

      id = R.id.tvUserTitle;
      PBDTextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTitle == null) {
        break missingId;
      }

      id = R.id.userBarrier;
      Barrier userBarrier = ViewBindings.findChildViewById(rootView, id);
      if (userBarrier == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast to ConstraintLayout is the only
      // check on the root's type.
      return new ItemInboxBaseMesasgeBinding((ConstraintLayout) rootView, dividerBinding,
          extendContainer, ivIcon, ivMainCover, ivMore, ivSecondCover, tvContent, tvReadMore,
          tvTimestamp, tvTitle, tvUserSubtitle, tvUserTitle, userBarrier);
    }
    // A missing tvReadMore, for example, appears in the message below under its package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

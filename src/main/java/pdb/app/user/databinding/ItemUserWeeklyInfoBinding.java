/*
 * Binds the item_user_weekly_info layout: a MaterialCardView root holding three summary images and
 * three text views. inflate always reaches bind, which finds the six children by id and reuses the
 * root itself as itemCardView. A returned instance has every field set, and rootView and
 * itemCardView refer to the same card.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ItemUserWeeklyInfoBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView ivSummaryMain;

  @NonNull
  public final ImageView ivSummarySecond;

  @NonNull
  public final ImageView ivSummaryThree;

  /**
   * Not searched for by id: bind sets it to the cast root, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final MaterialCardView itemCardView;

  @NonNull
  public final PBDTextView tvCount;

  @NonNull
  public final PBDTextView tvCountDes;

  @NonNull
  public final PBDTextView tvSummary;

  public ItemUserWeeklyInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivSummaryMain, @NonNull ImageView ivSummarySecond,
      @NonNull ImageView ivSummaryThree, @NonNull MaterialCardView itemCardView,
      @NonNull PBDTextView tvCount, @NonNull PBDTextView tvCountDes,
      @NonNull PBDTextView tvSummary) {
    this.rootView = rootView;
    this.ivSummaryMain = ivSummaryMain;
    this.ivSummarySecond = ivSummarySecond;
    this.ivSummaryThree = ivSummaryThree;
    this.itemCardView = itemCardView;
    this.tvCount = tvCount;
    this.tvCountDes = tvCountDes;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserWeeklyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserWeeklyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the card itself. When attachToParent is true,
    // the card is added to parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_user_weekly_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserWeeklyInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. The first one that returns null ends the block with id still
      // set to its resource id.
      id = R.id.ivSummaryMain;
      ImageView ivSummaryMain = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryMain == null) {
        break missingId;
      }

      id = R.id.ivSummarySecond;
      ImageView ivSummarySecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSummarySecond == null) {
        break missingId;
      }

      id = R.id.ivSummaryThree;
      ImageView ivSummaryThree = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryThree == null) {
        break missingId;
      }

      // This cast sits between the image lookups and the text lookups. A root that is not a
      // MaterialCardView throws ClassCastException here once the three images are found, before
      // tvCount, tvCountDes or tvSummary are searched. A missing image is instead reported first,
      // through the missing-id path.
      MaterialCardView itemCardView = (MaterialCardView) rootView;

      id = R.id.tvCount;
      PBDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCountDes;
      PBDTextView tvCountDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDes == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      PBDTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      return new ItemUserWeeklyInfoBinding((MaterialCardView) rootView, ivSummaryMain,
          ivSummarySecond, ivSummaryThree, itemCardView, tvCount, tvCountDes, tvSummary);
    }
    // Only reached through a break. For example, a layout lacking tvCountDes leaves id equal to
    // R.id.tvCountDes, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

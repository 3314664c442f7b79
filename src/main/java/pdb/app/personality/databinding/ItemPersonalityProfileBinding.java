/*
 * Binds the item_personality_profile layout: a ConstraintLayout root and nine named children,
 * among them two Space views and a LinearLayout alongside image and text views. It follows the
 * same inflate-then-bind path as the fragment's binding. bind checks the nine IDs in order and
 * throws a NullPointerException named after the first one it cannot find.
 */
package pdb.app.personality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.personality.R;
import pdb.app.personality.R;

public final class ItemPersonalityProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PDBImageView bgImg;

  /**
   * A Space is bound like any other child, so it must exist in the layout even though it draws
   * nothing.
   */
  @NonNull
  public final Space bottomOffset;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final LinearLayout layoutType;

  @NonNull
  public final Space topOffset;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvName;

  /**
   * tvType also appears in FragmentPersonalityBinding; both use the same R.id constant but search
   * different view trees, so they never clash.
   */
  @NonNull
  public final PBDTextView tvType;

  @NonNull
  public final PBDTextView tvTypeValue;

  /**
   * Takes the root already cast to ConstraintLayout; the cast happens in bind after every lookup
   * has passed.
   */
  public ItemPersonalityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDBImageView bgImg, @NonNull Space bottomOffset, @NonNull PDBImageView ivCover,
      @NonNull LinearLayout layoutType, @NonNull Space topOffset, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvName, @NonNull PBDTextView tvType, @NonNull PBDTextView tvTypeValue) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.bottomOffset = bottomOffset;
    this.ivCover = ivCover;
    this.layoutType = layoutType;
    this.topOffset = topOffset;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvType = tvType;
    this.tvTypeValue = tvTypeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the new root gets no layout params from one; set them before adding it to a
   * container.
   */
  @NonNull
  public static ItemPersonalityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get its layout params, then attaches by hand when asked, so
   * bind always gets the item's own root.
   */
  @NonNull
  public static ItemPersonalityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personality_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nine lookups in the order bgImg, bottomOffset, ivCover, layoutType, topOffset, tvDesc,
   * tvName, tvType, tvTypeValue. If both ivCover and tvName are absent, the error names ivCover
   * because it comes first.
   */
  @NonNull
  public static ItemPersonalityProfileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID in id for the error below.
    int id;
    missingId: {
      id = R.id.bgImg;
      PDBImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.bottomOffset;
      Space bottomOffset = ViewBindings.findChildViewById(rootView, id);
      if (bottomOffset == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layoutType;
      LinearLayout layoutType = ViewBindings.findChildViewById(rootView, id);
      if (layoutType == null) {
        break missingId;
      }

      id = R.id.topOffset;
      Space topOffset = ViewBindings.findChildViewById(rootView, id);
      if (topOffset == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvType;
      PBDTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvTypeValue;
      PBDTextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
      // children were found.
      return new ItemPersonalityProfileBinding((ConstraintLayout) rootView, bgImg, bottomOffset,
          ivCover, layoutType, topOffset, tvDesc, tvName, tvType, tvTypeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds item_planet_banner_card: four children found by ID, plus the root held twice, once as
 * rootView and once as rootLayout. bind checks bgCard, ivCardImg, tvCardContent and tvCardTitle in
 * that order and throws a NullPointerException naming the first absent one. The inflate overloads
 * feed bind the layout's own root.
 */
package pdb.app.personality.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.personality.R;
import pdb.app.personality.R;

public final class ItemPlanetBannerCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View bgCard;

  @NonNull
  public final PDBImageView ivCardImg;

  /**
   * Refers to the same object as rootView; the two fields are aliases, not separate views.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PBDTextView tvCardContent;

  @NonNull
  public final PBDTextView tvCardTitle;

  public ItemPlanetBannerCardBinding(@NonNull ConstraintLayout rootView, @NonNull View bgCard,
      @NonNull PDBImageView ivCardImg, @NonNull ConstraintLayout rootLayout,
      @NonNull PBDTextView tvCardContent, @NonNull PBDTextView tvCardTitle) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.ivCardImg = ivCardImg;
    this.rootLayout = rootLayout;
    this.tvCardContent = tvCardContent;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanetBannerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanetBannerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_planet_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanetBannerCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID in id for the error below.
    int id;
    missingId: {
      id = R.id.bgCard;
      View bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.ivCardImg;
      PDBImageView ivCardImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardImg == null) {
        break missingId;
      }

      // rootLayout is not looked up, because findChildViewById only searches beneath rootView, so
      // the root must be taken by cast. id is left unchanged because this step cannot reach the
      // missing-view path.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvCardContent;
      PBDTextView tvCardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCardContent == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      PBDTextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      // rootView is cast a second time here, giving the constructor the same instance for both
      // root parameters.
      return new ItemPlanetBannerCardBinding((ConstraintLayout) rootView, bgCard, ivCardImg,
          rootLayout, tvCardContent, tvCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a banner layout's four children to final fields of one object: a background image, a close
 * image, and description and title text views. bind, the only factory, searches the given root for
 * each required id in turn. The first id that resolves to no view makes it throw a
 * NullPointerException carrying that id's resource name, and no binding is built.
 */
package pdb.app.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewGlobalBannerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView bgImg;

  @NonNull
  public final AppCompatImageView ivBannerClose;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewGlobalBannerBinding(@NonNull View rootView, @NonNull AppCompatImageView bgImg,
      @NonNull AppCompatImageView ivBannerClose, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.ivBannerClose = ivBannerClose;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlobalBannerBinding bind(@NonNull View rootView) {
    // Holds the id being looked for; after a break it still equals the failing one, which the
    // error message then resolves to a name.
    int id;
    missingId: {
      id = R.id.bgImg;
      AppCompatImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.ivBannerClose;
      AppCompatImageView ivBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerClose == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every field passed in is non-null.
      return new ViewGlobalBannerBinding(rootView, bgImg, ivBannerClose, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

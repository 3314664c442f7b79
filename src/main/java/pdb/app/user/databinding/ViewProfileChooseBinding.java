/*
 * Binds an already inflated profile-choice view made of three image views, a mask view and two
 * text views, all found by id under the given root. Only bind is offered, so the caller inflates
 * and attaches the view. The root is kept as a plain View, so bind accepts any root type. Either
 * all six children are found and returned together, or an exception names the first one missing.
 */
package pdb.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ViewProfileChooseBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final AppCompatImageView imgCd;

  @NonNull
  public final AppCompatImageView imgPa;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final View mask;

  @NonNull
  public final PBDTextView thumb;

  @NonNull
  public final PBDTextView title;

  public ViewProfileChooseBinding(@NonNull View root, @NonNull AppCompatImageView imgCd,
      @NonNull AppCompatImageView imgPa, @NonNull AppCompatImageView ivBg, @NonNull View mask,
      @NonNull PBDTextView thumb, @NonNull PBDTextView title) {
    this.root = root;
    this.imgCd = imgCd;
    this.imgPa = imgPa;
    this.ivBg = ivBg;
    this.mask = mask;
    this.thumb = thumb;
    this.title = title;
  }

  @NonNull
  public static ViewProfileChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in field order: imgCd, imgPa, ivBg, mask, thumb, title. If ivBg and title are
    // both absent, only ivBg is reported, because the block exits at the first null.
    missingId: {
      id = R.id.imgCd;
      AppCompatImageView imgCd = ViewBindings.findChildViewById(rootView, id);
      if (imgCd == null) {
        break missingId;
      }

      id = R.id.imgPa;
      AppCompatImageView imgPa = ViewBindings.findChildViewById(rootView, id);
      if (imgPa == null) {
        break missingId;
      }

      id = R.id.ivBg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.mask;
      // mask is looked up as a plain View, so a view of any type with this id satisfies it.
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.thumb;
      PBDTextView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      PBDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewProfileChooseBinding(rootView, imgCd, imgPa, ivBg, mask, thumb, title);
    }
    // This line is reached only through a break, and id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}

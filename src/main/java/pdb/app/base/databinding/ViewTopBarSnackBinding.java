/*
 * Binds a top bar snack layout: a cover image and a name text view inside a LinearLayout root. Two
 * fields, rootView and snackLayout, point at the root, so either reaches the same LinearLayout.
 * inflate leads to bind, which finds the two children by id and throws naming the first missing
 * one.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewTopBarSnackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPeekCover;

  @NonNull
  public final LinearLayout snackLayout;

  @NonNull
  public final PBDTextView tvPeekName;

  public ViewTopBarSnackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPeekCover,
      @NonNull LinearLayout snackLayout, @NonNull PBDTextView tvPeekName) {
    this.rootView = rootView;
    this.ivPeekCover = ivPeekCover;
    this.snackLayout = snackLayout;
    this.tvPeekName = tvPeekName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopBarSnackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopBarSnackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_top_bar_snack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopBarSnackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPeekCover;
      ImageView ivPeekCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPeekCover == null) {
        break missingId;
      }

      // No lookup here: snackLayout is the root itself, so this step cannot fail on a missing id
      // and leaves id still set to R.id.ivPeekCover.
      LinearLayout snackLayout = (LinearLayout) rootView;

      id = R.id.tvPeekName;
      PBDTextView tvPeekName = ViewBindings.findChildViewById(rootView, id);
      if (tvPeekName == null) {
        break missingId;
      }

      // rootView and snackLayout receive the same object, cast twice; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ViewTopBarSnackBinding((LinearLayout) rootView, ivPeekCover, snackLayout,
          tvPeekName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

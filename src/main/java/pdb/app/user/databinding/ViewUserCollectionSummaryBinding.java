/*
 * Binds the collection summary layout: an icon plus a title and subtitle inside a FrameLayout
 * root. inflate builds the view from view_user_collection_summary and hands it to bind. bind looks
 * up the three children and either returns a binding or throws, naming the first missing id. root
 * and summaryLayout end up as one object, so changing the visibility or padding through
 * summaryLayout acts on the whole binding root.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class ViewUserCollectionSummaryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PDBImageView ivSummaryIcon;

  @NonNull
  public final PBDTextView tvSummarySubtitle;

  @NonNull
  public final PBDTextView tvSummaryTitle;

  // The root layout, bound a second time as a view of its own
  @NonNull
  public final FrameLayout summaryLayout;

  public ViewUserCollectionSummaryBinding(@NonNull FrameLayout root, @NonNull PDBImageView ivSummaryIcon,
      @NonNull PBDTextView tvSummarySubtitle, @NonNull PBDTextView tvSummaryTitle,
      @NonNull FrameLayout summaryLayout) {
    this.root = root;
    this.ivSummaryIcon = ivSummaryIcon;
    this.tvSummarySubtitle = tvSummarySubtitle;
    this.tvSummaryTitle = tvSummaryTitle;
    this.summaryLayout = summaryLayout;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewUserCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
    // Attach is false so the returned view is the layout root itself. It is added to container by
    // hand afterwards, which needs a non-null container when attachToRoot is true.
    final var view = inflater.inflate(R.layout.view_user_collection_summary, container, false);
    if (attachToRoot) {
      container.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewUserCollectionSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks ivSummaryIcon, tvSummarySubtitle and tvSummaryTitle in that order, leaving id set to
    // the first absent one.
    missingId: {
      id = R.id.ivSummaryIcon;
      PDBImageView ivSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryIcon == null) {
        break missingId;
      }

      id = R.id.tvSummarySubtitle;
      PBDTextView tvSummarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummarySubtitle == null) {
        break missingId;
      }

      id = R.id.tvSummaryTitle;
      PBDTextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // The same rootView is cast twice and passed as both root and summaryLayout. A root that is
      // not a FrameLayout throws ClassCastException here instead of the missing-view exception.
      return new ViewUserCollectionSummaryBinding((FrameLayout) rootView, ivSummaryIcon, tvSummarySubtitle, tvSummaryTitle, (FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

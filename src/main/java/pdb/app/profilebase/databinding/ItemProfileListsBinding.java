/*
 * Holds the child views of the item_profile_lists layout. Most fields drop the iv or tv prefix of
 * the id they come from, for example cover from ivCover and label from tvLabel. Either inflate
 * overload passes the inflated root to bind. bind looks up each child in order, aliases the root
 * as containerLayout, and either returns a complete binding or throws a NullPointerException
 * naming the first missing id.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemProfileListsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final PDBImageView catIcon;

  @NonNull
  public final PDBImageView cover;

  @NonNull
  public final ImageView subcategoryMore;

  /**
   * The same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final PBDTextView desc;

  @NonNull
  public final PBDTextView hot;

  /**
   * A LabelsView found under the id tvLabel, so the view carrying that id in the layout must be of
   * that class.
   */
  @NonNull
  public final LabelsView label;

  @NonNull
  public final PBDTextView profileCount;

  @NonNull
  public final PBDTextView title;

  /**
   * Assigns the views without checks; bind passes only non-null lookups.
   */
  public ItemProfileListsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull PDBImageView catIcon, @NonNull PDBImageView cover,
      @NonNull ImageView subcategoryMore, @NonNull ConstraintLayout containerLayout,
      @NonNull PBDTextView desc, @NonNull PBDTextView hot, @NonNull LabelsView label,
      @NonNull PBDTextView profileCount, @NonNull PBDTextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.catIcon = catIcon;
    this.cover = cover;
    this.subcategoryMore = subcategoryMore;
    this.containerLayout = containerLayout;
    this.desc = desc;
    this.hot = hot;
    this.label = label;
    this.profileCount = profileCount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root to parent afterwards only when
    // attachToParent is true, so parent may be null only when not attaching.
    View root = inflater.inflate(R.layout.item_profile_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileListsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // A break at the first null lookup skips the constructor, leaving id set to that view's id.
    // For example, with ivCover missing, the barrier and ivCatIcon lookups succeed, id becomes
    // ivCover, and the throw names it.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Looked up by the ivCatIcon id although the field is named catIcon.
      id = R.id.ivCatIcon;
      PDBImageView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.ivSubcategoryMore;
      ImageView subcategoryMore = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryMore == null) {
        break missingId;
      }

      // Cast only after the first four lookups succeed. A root of another class therefore reports
      // a missing view if one of those is absent, and a ClassCastException otherwise.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      PBDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tvHot;
      PBDTextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      LabelsView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.tvProfileCount;
      PBDTextView profileCount = ViewBindings.findChildViewById(rootView, id);
      if (profileCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemProfileListsBinding((ConstraintLayout) rootView, barrier, catIcon, cover,
          subcategoryMore, containerLayout, desc, hot, label, profileCount, title);
    }
    // getResourceName converts the id left by the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemProfileListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }
}

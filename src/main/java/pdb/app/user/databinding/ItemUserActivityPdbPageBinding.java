/*
 * Gives typed access to the eight views of item_user_activity_pdb_page: a ConstraintLayout root, a
 * cover image, three summary images and three text views. inflate builds the tree from the layout
 * resource and hands it to bind. bind checks the seven child ids in declaration order and fails
 * fast on the first absent one. Each field is final and set once, so the instance stays tied to
 * the one tree it was bound to.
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
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

/** Binding for item_user_activity_pdb_page. */
public final class ItemUserActivityPdbPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final ImageView ivSummaryMain;

  @NonNull
  public final ImageView ivSummarySecond;

  @NonNull
  public final ImageView ivSummaryThree;

  @NonNull
  public final PBDTextView tvSummary;

  @NonNull
  public final PBDTextView tvCount;

  @NonNull
  public final PBDTextView tvCountDes;

  /**
   * Public so a caller can assemble a binding from views it already holds; nothing here checks
   * that they share a tree.
   */
  public ItemUserActivityPdbPageBinding(@NonNull ConstraintLayout root, @NonNull PDBImageView ivCover, @NonNull ImageView ivSummaryMain, @NonNull ImageView ivSummarySecond, @NonNull ImageView ivSummaryThree, @NonNull PBDTextView tvSummary, @NonNull PBDTextView tvCount, @NonNull PBDTextView tvCountDes) {
    this.root = root;
    this.ivCover = ivCover;
    this.ivSummaryMain = ivSummaryMain;
    this.ivSummarySecond = ivSummarySecond;
    this.ivSummaryThree = ivSummaryThree;
    this.tvSummary = tvSummary;
    this.tvCount = tvCount;
    this.tvCountDes = tvCountDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemUserActivityPdbPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserActivityPdbPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params; false makes it return this
    // layout's root rather than parent. If attachToParent is true, parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_user_activity_pdb_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserActivityPdbPageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so the break carries out the id that was missing. For
    // example, if ivSummarySecond is absent, ivCover and ivSummaryMain are found, the third check
    // breaks, and the message names R.id.ivSummarySecond.
    missingId: {
      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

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

      id = R.id.tvSummary;
      PBDTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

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

      return new ItemUserActivityPdbPageBinding((ConstraintLayout) rootView, ivCover, ivSummaryMain, ivSummarySecond, ivSummaryThree, tvSummary, tvCount, tvCountDes);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the id; it
    // throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

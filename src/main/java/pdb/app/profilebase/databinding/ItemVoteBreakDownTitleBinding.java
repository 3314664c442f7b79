/*
 * Typed fields for the item_vote_break_down_title layout: an image view and two text views under a
 * LinearLayout root. inflate produces the tree and always passes it through bind, which checks
 * ivExpend, tvCount and tvName in that order and throws naming the first absent id.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ItemVoteBreakDownTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivExpend;

  @NonNull
  public final PBDTextView tvCount;

  @NonNull
  public final PBDTextView tvName;

  public ItemVoteBreakDownTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivExpend, @NonNull PBDTextView tvCount,
      @NonNull PBDTextView tvName) {
    this.rootView = rootView;
    this.ivExpend = ivExpend;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteBreakDownTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteBreakDownTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root for bind. Attachment
    // happens by addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vote_break_down_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteBreakDownTitleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break skips the constructor; the code after it reports whatever id was
    // assigned last. For example, it names tvName if the first two lookups succeeded.
    missingId: {
      id = R.id.ivExpend;
      AppCompatImageView ivExpend = ViewBindings.findChildViewById(rootView, id);
      if (ivExpend == null) {
        break missingId;
      }

      id = R.id.tvCount;
      PBDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Built only when all three lookups returned views; getRoot later returns this same cast
      // LinearLayout.
      return new ItemVoteBreakDownTitleBinding((LinearLayout) rootView, ivExpend, tvCount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a reply-content view made of an image, a quote view, a title and a subtitle, with a root
 * kept as a plain View. Only bind is provided, so it wraps an already inflated view after
 * confirming that each of the four children exists.
 */
package pdb.app.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.R;

public final class ViewChatReplyContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PDBImageView ivReplyImage;

  @NonNull
  public final View quote;

  @NonNull
  public final PBDTextView tvSubtitle;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewChatReplyContentBinding(@NonNull View rootView,
      @NonNull PDBImageView ivReplyImage, @NonNull View quote, @NonNull PBDTextView tvSubtitle,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.ivReplyImage = ivReplyImage;
    this.quote = quote;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatReplyContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivReplyImage;
      PDBImageView ivReplyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyImage == null) {
        break missingId;
      }

      id = R.id.quote;
      // quote is looked up as a plain View, so any view class with this id satisfies the check.
      View quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PBDTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        // tvSubtitle is checked before tvTitle, so when both are missing the error names
        // tvSubtitle.
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast is applied to the root, so the binding accepts whatever view type the layout has
      // at the top.
      return new ViewChatReplyContentBinding(rootView, ivReplyImage, quote, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

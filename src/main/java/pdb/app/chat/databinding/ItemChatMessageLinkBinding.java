/*
 * Binds a link message bubble with a ConstraintLayout root, two plain Views, one image and three
 * text views. The static inflate methods create the view tree and pass it to bind, which looks up
 * each child in a fixed order and then calls the constructor. The binding is either complete or
 * never created: a missing child makes bind throw before any instance exists.
 */
package pdb.app.chat.databinding;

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
import pdb.app.chat.R;

public final class ItemChatMessageLinkBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout; getRoot returns it directly.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as plain View, as quote is, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final PDBImageView ivLinkImage;

  @NonNull
  public final View quote;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvSubtitle;

  @NonNull
  public final PBDTextView tvTitle;

  public ItemChatMessageLinkBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull PDBImageView ivLinkImage, @NonNull View quote, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvSubtitle, @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivLinkImage = ivLinkImage;
    this.quote = quote;
    this.tvContent = tvContent;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, which leaves adding the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching keeps its layout params; addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_message_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageLinkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Ids are checked alphabetically, so with both quote and tvTitle missing the error reports
      // quote.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.ivLinkImage;
      // The generic lookup is cast to PDBImageView on assignment, so a view of another class under
      // this id throws ClassCastException instead of being reported as missing.
      PDBImageView ivLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkImage == null) {
        break missingId;
      }

      id = R.id.quote;
      View quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PBDTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor runs only after all six lookups succeed; the ConstraintLayout cast is the
      // final check on the root type.
      return new ItemChatMessageLinkBinding((ConstraintLayout) rootView, bg, ivLinkImage, quote,
          tvContent, tvSubtitle, tvTitle);
    }
    // Because the lookups stop at the first null, id names exactly one missing view even when
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

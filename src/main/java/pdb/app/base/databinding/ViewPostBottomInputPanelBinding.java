/*
 * Collects the views of a post's bottom input panel, a Space and six image views, into one object
 * so callers reach each by field instead of repeated lookups. bind is the only way in: it takes a
 * root that already holds these children, searches for them in declaration order, and builds the
 * binding only when all seven are found. On the first missing id it stops and throws with that
 * id's resource name.
 */
package pdb.app.base.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;

public final class ViewPostBottomInputPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final PDBImageView ivAudio;

  @NonNull
  public final PDBImageView ivGif;

  @NonNull
  public final PDBImageView ivGifLock;

  @NonNull
  public final PDBImageView ivMention;

  @NonNull
  public final PDBImageView ivPhoto;

  @NonNull
  public final PDBImageView ivTopic;

  public ViewPostBottomInputPanelBinding(@NonNull View rootView, @NonNull Space bottomSpace,
      @NonNull PDBImageView ivAudio, @NonNull PDBImageView ivGif, @NonNull PDBImageView ivGifLock,
      @NonNull PDBImageView ivMention, @NonNull PDBImageView ivPhoto,
      @NonNull PDBImageView ivTopic) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.ivAudio = ivAudio;
    this.ivGif = ivGif;
    this.ivGifLock = ivGifLock;
    this.ivMention = ivMention;
    this.ivPhoto = ivPhoto;
    this.ivTopic = ivTopic;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostBottomInputPanelBinding bind(@NonNull View rootView) {
    // Shared by every lookup; when a break leaves the block it holds the id that failed, which is
    // why it is declared outside the labeled block.
    int id;
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      PDBImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivGif;
      PDBImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.ivGifLock;
      PDBImageView ivGifLock = ViewBindings.findChildViewById(rootView, id);
      if (ivGifLock == null) {
        break missingId;
      }

      id = R.id.ivMention;
      PDBImageView ivMention = ViewBindings.findChildViewById(rootView, id);
      if (ivMention == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      PDBImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivTopic;
      PDBImageView ivTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopic == null) {
        break missingId;
      }

      // All seven lookups passed. The root is stored as a plain View, so its concrete type is not
      // checked here.
      return new ViewPostBottomInputPanelBinding(rootView, bottomSpace, ivAudio, ivGif, ivGifLock,
          ivMention, ivPhoto, ivTopic);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

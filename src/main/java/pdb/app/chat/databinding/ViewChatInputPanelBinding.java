/*
 * Binds a chat input panel: an edit text, gif, image, record-audio and send image views, a
 * recorder view, an action text view, and two FrameLayouts, a bottom panel and an input wrapper.
 * Only bind is offered, so the caller must already hold the inflated view. bind leaves the root as
 * a plain View and checks the nine children in a fixed order. It throws with the resource name of
 * the first child it cannot find.
 */
package pdb.app.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.post.RecoderView;
import pdb.app.chat.R;

public final class ViewChatInputPanelBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, and bind stores it without a cast, so a root of any
   * type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final PBDEditTextView etChatInput;

  @NonNull
  public final FrameLayout inputWrapper;

  @NonNull
  public final PDBImageView ivGif;

  @NonNull
  public final PDBImageView ivInputSendImage;

  @NonNull
  public final PDBImageView ivRecordAudio;

  @NonNull
  public final PDBImageView ivSend;

  @NonNull
  public final RecoderView recorderView;

  @NonNull
  public final PBDTextView tvAction;

  public ViewChatInputPanelBinding(@NonNull View rootView, @NonNull FrameLayout bottomPanel,
      @NonNull PBDEditTextView etChatInput, @NonNull FrameLayout inputWrapper,
      @NonNull PDBImageView ivGif, @NonNull PDBImageView ivInputSendImage,
      @NonNull PDBImageView ivRecordAudio, @NonNull PDBImageView ivSend,
      @NonNull RecoderView recorderView, @NonNull PBDTextView tvAction) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.etChatInput = etChatInput;
    this.inputWrapper = inputWrapper;
    this.ivGif = ivGif;
    this.ivInputSendImage = ivInputSendImage;
    this.ivRecordAudio = ivRecordAudio;
    this.ivSend = ivSend;
    this.recorderView = recorderView;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Without inflate methods, this is the only way to get the binding; the view passed in must
   * contain all nine ids below it.
   */
  @NonNull
  public static ViewChatInputPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottomPanel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.etChatInput;
      PBDEditTextView etChatInput = ViewBindings.findChildViewById(rootView, id);
      // Both FrameLayouts are checked before the input, so a tree without bottomPanel fails there
      // and never reaches etChatInput.
      if (etChatInput == null) {
        break missingId;
      }

      id = R.id.inputWrapper;
      FrameLayout inputWrapper = ViewBindings.findChildViewById(rootView, id);
      if (inputWrapper == null) {
        break missingId;
      }

      id = R.id.ivGif;
      PDBImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.ivInputSendImage;
      PDBImageView ivInputSendImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInputSendImage == null) {
        break missingId;
      }

      id = R.id.ivRecordAudio;
      PDBImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      id = R.id.ivSend;
      PDBImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.recorderView;
      // The view with id recorderView must be a RecoderView, the class named as it stands, or the
      // typed result fails with a cast error.
      RecoderView recorderView = ViewBindings.findChildViewById(rootView, id);
      if (recorderView == null) {
        break missingId;
      }

      id = R.id.tvAction;
      PBDTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        // tvAction is searched last. A tree that has every view except tvAction still fails, with
        // id left as R.id.tvAction.
        break missingId;
      }

      // The root is passed through unchanged, so getRoot returns exactly the view given to bind.
      return new ViewChatInputPanelBinding(rootView, bottomPanel, etChatInput, inputWrapper, ivGif,
          ivInputSendImage, ivRecordAudio, ivSend, recorderView, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a recording panel laid out in a ConstraintLayout: cancel and confirm images, a loading
 * view, three text views and a recording view. Callers either inflate the panel's layout,
 * optionally adding it to a parent, or bind an existing root. inflate always finishes through
 * bind, so both paths share the same checks. bind looks up the seven children in field order,
 * casts the root to ConstraintLayout, and throws on the first id it cannot find.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.post.RecordingView;

public final class ViewRecodingBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout rather than View, so getRoot gives callers that type without their
   * own cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PDBImageView ivCancel;

  @NonNull
  public final PDBImageView ivConfirm;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvActionText;

  @NonNull
  public final PBDTextView tvCount;

  @NonNull
  public final PBDTextView tvCountUnit;

  @NonNull
  public final RecordingView viewRecording;

  public ViewRecodingBinding(@NonNull ConstraintLayout rootView, @NonNull PDBImageView ivCancel,
      @NonNull PDBImageView ivConfirm, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvActionText, @NonNull PBDTextView tvCount,
      @NonNull PBDTextView tvCountUnit, @NonNull RecordingView viewRecording) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivConfirm = ivConfirm;
    this.loadingView = loadingView;
    this.tvActionText = tvActionText;
    this.tvCount = tvCount;
    this.tvCountUnit = tvCountUnit;
    this.viewRecording = viewRecording;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when a parent is given: the parent only shapes the layout
    // parameters, and the explicit addView below does the attaching before bind runs.
    View root = inflater.inflate(R.layout.view_recoding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecodingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break from any check leaves id pointing at the child that
    // was not found.
    int id;
    missingId: {
      id = R.id.ivCancel;
      PDBImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      PDBImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvActionText;
      PBDTextView tvActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvActionText == null) {
        break missingId;
      }

      id = R.id.tvCount;
      PBDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCountUnit;
      PBDTextView tvCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCountUnit == null) {
        break missingId;
      }

      id = R.id.viewRecording;
      RecordingView viewRecording = ViewBindings.findChildViewById(rootView, id);
      if (viewRecording == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of another type fails
      // here with a ClassCastException after all children were found.
      return new ViewRecodingBinding((ConstraintLayout) rootView, ivCancel, ivConfirm, loadingView,
          tvActionText, tvCount, tvCountUnit, viewRecording);
    }
    // For example, if only tvCount is absent, the block breaks after tvActionText succeeded and id
    // still equals R.id.tvCount, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

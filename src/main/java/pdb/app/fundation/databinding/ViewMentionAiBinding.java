/*
 * Binds the view_mention_ai layout to a typed holder exposing its ConstraintLayout root, three
 * image views and one text view. inflate creates the tree and hands the root to bind. bind
 * resolves each child by ID in a fixed order and either returns the filled holder or throws,
 * naming the first ID it could not find.
 */
package pdb.app.fundation.databinding;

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
import pdb.app.fundation.R;
import pdb.app.fundation.R;

public final class ViewMentionAiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PDBImageView ivAILabel;

  @NonNull
  public final PDBImageView ivAction;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PBDTextView tvText;

  public ViewMentionAiBinding(@NonNull ConstraintLayout rootView, @NonNull PDBImageView ivAILabel,
      @NonNull PDBImageView ivAction, @NonNull PDBImageView ivCover, @NonNull PBDTextView tvText) {
    this.rootView = rootView;
    this.ivAILabel = ivAILabel;
    this.ivAction = ivAction;
    this.ivCover = ivCover;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMentionAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMentionAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's own root, which bind and its
    // ConstraintLayout cast need; when requested, the root is added to parent explicitly
    // afterwards.
    View root = inflater.inflate(R.layout.view_mention_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMentionAiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order AI label, action, cover, text. The first null breaks out of the
    // block with id still holding that child's ID, so only one missing view is reported even when
    // several are absent.
    missingId: {
      id = R.id.ivAILabel;
      PDBImageView ivAILabel = ViewBindings.findChildViewById(rootView, id);
      if (ivAILabel == null) {
        break missingId;
      }

      id = R.id.ivAction;
      PDBImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvText;
      PBDTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast expects the root passed in to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException rather than with the missing-ID error.
      return new ViewMentionAiBinding((ConstraintLayout) rootView, ivAILabel, ivAction, ivCover,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the refer reply layout under a ConstraintLayout root. It covers a quote
 * board background, cover and name, a refer cover with title and content text, an image grid, and
 * a username widget. inflate creates the root detached, attaches it only on request, and passes it
 * to bind. bind looks up all eight children in a fixed order, and any missing one ends binding
 * with a NullPointerException that names its ID. No included layouts are wrapped here, so every
 * field is a direct view reference.
 */
package pdb.app.profilebase.databinding;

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
import pdb.app.common.billing.UsernameView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.PostGridImagesLayout;

public final class ViewReferReplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgQuoteBoard;

  @NonNull
  public final PostGridImagesLayout imageGrid;

  @NonNull
  public final PDBImageView ivQuoteBoardCover;

  @NonNull
  public final PDBImageView ivReferCover;

  @NonNull
  public final PBDTextView tvQuoteBoardName;

  @NonNull
  public final PBDTextView tvReferContent;

  @NonNull
  public final PBDTextView tvReferTitle;

  @NonNull
  public final UsernameView usernameView;

  public ViewReferReplyBinding(@NonNull ConstraintLayout rootView, @NonNull View bgQuoteBoard,
      @NonNull PostGridImagesLayout imageGrid, @NonNull PDBImageView ivQuoteBoardCover,
      @NonNull PDBImageView ivReferCover, @NonNull PBDTextView tvQuoteBoardName,
      @NonNull PBDTextView tvReferContent, @NonNull PBDTextView tvReferTitle,
      @NonNull UsernameView usernameView) {
    this.rootView = rootView;
    this.bgQuoteBoard = bgQuoteBoard;
    this.imageGrid = imageGrid;
    this.ivQuoteBoardCover = ivQuoteBoardCover;
    this.ivReferCover = ivReferCover;
    this.tvQuoteBoardName = tvQuoteBoardName;
    this.tvReferContent = tvReferContent;
    this.tvReferTitle = tvReferTitle;
    this.usernameView = usernameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReferReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params and does not attach the view. The later
    // addView runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_refer_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferReplyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path. At
    // that point id still holds the ID that was searched last.
    missingId: {
      id = R.id.bgQuoteBoard;
      // bgQuoteBoard is typed as a plain View, so any view type with this ID satisfies the lookup.
      View bgQuoteBoard = ViewBindings.findChildViewById(rootView, id);
      if (bgQuoteBoard == null) {
        break missingId;
      }

      id = R.id.imageGrid;
      // imageGrid must be a PostGridImagesLayout. The lookup's result is assigned to that type, so
      // a view of another type under this ID throws ClassCastException rather than breaking to the
      // missing-ID path.
      PostGridImagesLayout imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.ivQuoteBoardCover;
      PDBImageView ivQuoteBoardCover = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteBoardCover == null) {
        break missingId;
      }

      id = R.id.ivReferCover;
      PDBImageView ivReferCover = ViewBindings.findChildViewById(rootView, id);
      if (ivReferCover == null) {
        break missingId;
      }

      id = R.id.tvQuoteBoardName;
      PBDTextView tvQuoteBoardName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteBoardName == null) {
        break missingId;
      }

      id = R.id.tvReferContent;
      PBDTextView tvReferContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReferContent == null) {
        break missingId;
      }

      id = R.id.tvReferTitle;
      PBDTextView tvReferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReferTitle == null) {
        break missingId;
      }

      id = R.id.usernameView;
      // usernameView is the last lookup, so a failure here means all seven earlier views were
      // found.
      UsernameView usernameView = ViewBindings.findChildViewById(rootView, id);
      if (usernameView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException after all the lookups have passed.
      return new ViewReferReplyBinding((ConstraintLayout) rootView, bgQuoteBoard, imageGrid,
          ivQuoteBoardCover, ivReferCover, tvQuoteBoardName, tvReferContent, tvReferTitle,
          usernameView);
    }
    // getResourceName maps the stored numeric ID to its resource name. For example, if
    // ivReferCover is absent, the message names ivReferCover, and the four text and username
    // lookups after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

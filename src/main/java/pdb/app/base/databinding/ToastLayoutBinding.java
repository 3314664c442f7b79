/*
 * Gives typed, non-null access to the views of the toast_layout resource. Callers can inflate that
 * layout through either inflate overload, or pass an already inflated root to bind. Both paths end
 * in bind, which finds each child by id and stores it with the root in final fields. After that
 * the object only hands out the stored references and keeps no other state.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

/**
 * The public constructor checks nothing; bind is the path that confirms every child exists before
 * it calls the constructor.
 */
public final class ToastLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutSingleLine;

  @NonNull
  public final LinearLayout rightContent;

  @NonNull
  public final PBDTextView singleContent;

  /**
   * This is the same object as rootView, because bind fills both fields from the root cast to
   * FrameLayout rather than from a child lookup.
   */
  @NonNull
  public final FrameLayout toastLayout;

  @NonNull
  public final PBDTextView tvEndLabelAction;

  public ToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout contentRoot,
      @NonNull ImageView endIcon, @NonNull ImageView icon, @NonNull LinearLayout layoutSingleLine,
      @NonNull LinearLayout rightContent, @NonNull PBDTextView singleContent,
      @NonNull FrameLayout toastLayout, @NonNull PBDTextView tvEndLabelAction) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.endIcon = endIcon;
    this.icon = icon;
    this.layoutSingleLine = layoutSingleLine;
    this.rightContent = rightContent;
    this.singleContent = singleContent;
    this.toastLayout = toastLayout;
    this.tvEndLabelAction = tvEndLabelAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent so the root gets layout params that suit it, but it is
   * attached only by the separate addView call. Passing attachToParent true with a null parent
   * throws NullPointerException at that call.
   */
  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still names the view that was
      // not found. For example, if contentRoot and end_icon resolve but icon does not, the message
      // names the icon resource.
      id = R.id.contentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_single_line;
      LinearLayout layoutSingleLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutSingleLine == null) {
        break missingId;
      }

      id = R.id.rightContent;
      LinearLayout rightContent = ViewBindings.findChildViewById(rootView, id);
      if (rightContent == null) {
        break missingId;
      }

      id = R.id.single_content;
      PBDTextView singleContent = ViewBindings.findChildViewById(rootView, id);
      if (singleContent == null) {
        break missingId;
      }

      // This cast comes before the tvEndLabelAction lookup. A root that is not a FrameLayout
      // therefore fails here with ClassCastException and never reaches that check.
      FrameLayout toastLayout = (FrameLayout) rootView;

      id = R.id.tvEndLabelAction;
      PBDTextView tvEndLabelAction = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLabelAction == null) {
        break missingId;
      }

      return new ToastLayoutBinding((FrameLayout) rootView, contentRoot, endIcon, icon,
          layoutSingleLine, rightContent, singleContent, toastLayout, tvEndLabelAction);
    }
    // This line runs only after a break. getResourceName turns the int id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

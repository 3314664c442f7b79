/*
 * Gives typed access to view_app_alert: a FrameLayout root holding two LinearLayouts and two
 * PBDTextViews. inflate creates the root and can attach it to a parent, then hands it to bind.
 * bind finds the four children by id in a fixed order and stores them with the root. None of the
 * fields change afterwards.
 */
package pdb.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;

public final class ViewAppAlertBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  /**
   * Found by searching the root's subtree for id contentRoot, so it is a descendant of rootView
   * and never the root itself.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final PBDTextView tvContent;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewAppAlertBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionsLayout,
      @NonNull LinearLayout contentRoot, @NonNull PBDTextView tvContent,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.contentRoot = contentRoot;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the returned root is left detached, and the caller adds it later.
   * With true, parent must be non-null or the addView call throws.
   */
  @NonNull
  public static ViewAppAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_app_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The lookup order is actionsLayout, contentRoot, tvContent, tvTitle. If both tvContent and
    // tvTitle are absent, only tvContent is reported, because the block is left at the first null.
    missingId: {
      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.tvContent;
      PBDTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only once all four children are found. A root of another type fails with
      // ClassCastException, not with the missing-view message.
      return new ViewAppAlertBinding((FrameLayout) rootView, actionsLayout, contentRoot, tvContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a recent search record row: a RelativeLayout root with two image views and a text view.
 * bind looks up ivHistory, ivRemove and tvRecord by id. It also exposes the root a second time as
 * container, so rootView and container are the same object. A missing child stops binding with a
 * NullPointerException naming it.
 */
package pdb.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.search.R;

public final class ItemRecentSearchRecordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivRemove;

  /**
   * container is the same instance as rootView and has no id lookup of its own.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvRecord;

  public ItemRecentSearchRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHistory, @NonNull ImageView ivRemove,
      @NonNull RelativeLayout container, @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.ivHistory = ivHistory;
    this.ivRemove = ivRemove;
    this.container = container;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentSearchRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentSearchRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand next. Because of
    // that, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recent_search_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentSearchRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break carries the name of the missing child to
    // the error path.
    missingId: {
      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.ivRemove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      // container is taken from the root by cast rather than by lookup, so id is not reassigned. A
      // root that is not a RelativeLayout throws ClassCastException here, before tvRecord is
      // checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      return new ItemRecentSearchRecordBinding((RelativeLayout) rootView, ivHistory, ivRemove,
          container, tvRecord);
    }
    // When tvRecord is missing, id still holds R.id.tvRecord, so the message names tvRecord and
    // not the earlier image views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

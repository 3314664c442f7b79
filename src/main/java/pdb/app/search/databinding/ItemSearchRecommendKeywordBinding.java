/*
 * Binds a recommended keyword row: a RelativeLayout root with an icon and a keyword text view,
 * both looked up by id. The root is also exposed as container, so rootView and container refer to
 * one object. Both inflate overloads end in bind, which returns the holder or throws a
 * NullPointerException naming the first missing child.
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

public final class ItemSearchRecommendKeywordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * container is the same object as rootView and is not looked up by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvKeyword;

  public ItemSearchRecommendKeywordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout container,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.container = container;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRecommendKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchRecommendKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand next. attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_recommend_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchRecommendKeywordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // This cast does not change id, and it fails with ClassCastException before the tvKeyword
      // lookup if the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvKeyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      return new ItemSearchRecommendKeywordBinding((RelativeLayout) rootView, ivIcon, container,
          tvKeyword);
    }
    // id names the failing lookup. For example, a missing ivIcon gives a message ending in
    // :id/ivIcon, and tvKeyword is then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

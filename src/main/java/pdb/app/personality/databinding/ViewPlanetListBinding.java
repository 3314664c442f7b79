/*
 * Binds the planet list layout to typed view fields by finding its pager and title view under a
 * given root. The bind factory looks up each child in turn and, on the first one not found, throws
 * with that view's resource name. The constructor only stores the three views and checks nothing.
 */
package pdb.app.personality.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.personality.R;

public final class ViewPlanetListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ViewPager2 planetsPager;

  @NonNull
  public final PBDTextView tvTitle;

  public ViewPlanetListBinding(@NonNull View rootView, @NonNull ViewPager2 planetsPager,
      @NonNull PBDTextView tvTitle) {
    this.rootView = rootView;
    this.planetsPager = planetsPager;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlanetListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labelled block leaves id
    // naming the view that was not found. The String declared after the block shares the label's
    // name without clashing, because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.planetsPager;
      ViewPager2 planetsPager = ViewBindings.findChildViewById(rootView, id);
      if (planetsPager == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewPlanetListBinding(rootView, planetsPager, tvTitle);
    }
    // Reached only after a break, so id always holds a real resource id here and the name lookup
    // has something to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

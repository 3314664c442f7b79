/*
 * Holds typed references to the settings layout: a LinearLayout root, a top bar, a FrameLayout
 * named settings and a text view. Callers either inflate the layout through an inflate overload or
 * pass an existing view to bind. bind looks up the three children in a fixed order, returns a
 * holder only if all of them are present, and otherwise throws with the first missing id.
 */
package pdb.app.tweak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.tweak.R;
import pdb.app.tweak.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appBar;

  @NonNull
  public final FrameLayout settings;

  @NonNull
  public final PBDTextView tvAdID;

  public SettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull AppTopBar appBar,
      @NonNull FrameLayout settings, @NonNull PBDTextView tvAdID) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.settings = settings;
    this.tvAdID = tvAdID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent; the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that inflate returns the layout root rather than the
    // parent. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup exits this labelled block with id left at the missing view's id.
    missingId: {
      id = R.id.appBar;
      AppTopBar appBar = (AppTopBar) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.settings;
      FrameLayout settings = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tvAdID;
      PBDTextView tvAdID = (PBDTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdID == null) {
        break missingId;
      }

      // The cast requires the root of the settings layout to be a LinearLayout.
      return new SettingsActivityBinding((LinearLayout) rootView, appBar, settings, tvAdID);
    }
    // Reached only after a lookup fails, and turns that id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

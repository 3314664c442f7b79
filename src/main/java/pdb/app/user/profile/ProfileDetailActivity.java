/*
 * Hosts ProfileDetailFragment in the activity's container and hands it every intent extra as its
 * arguments. The window is set up for Material container-transform shared-element transitions and
 * a transparent status bar.
 */
package pdb.app.user.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;
import unnamed.AndroidUtilsKt;
import unnamed.LoginViewsKt;

public final class ProfileDetailActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before super.onCreate sets up the content, or the request
    // throws.
    getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

    // Shared elements are drawn inside the view hierarchy instead of the window overlay during
    // transitions.
    getWindow().setSharedElementsUseOverlay(false);
    super.onCreate(savedInstanceState);

    LoginViewsKt.setStatusBarColor(this, Color.TRANSPARENT);

    FragmentLauncher.launch(this, FragmentLauncher.withArgs(
            new ProfileDetailFragment(),
            args -> {
              // Copies every intent extra into the fragment's arguments.
              args.putAll(getIntent().getExtras());
              return Unit.INSTANCE;
            }), getContainerId());
  }

  public ProfileDetailActivity() {
    super(true, true, false, Boolean.TRUE);
  }
}

/*
 * Hosts CollectionDetailFragment and prepares the window for shared-element transitions. onCreate
 * turns on activity transitions before the base class runs. When onUserReady is called, the
 * activity shows the fragment and passes it every intent extra as an argument.
 */
package pdb.app.collections;

import android.os.Bundle;
import android.view.Window;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;

public final class CollectionDetailActivity extends BaseUserActivity {

    public CollectionDetailActivity() {
        super(true, false, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new CollectionDetailFragment(),
                args -> {
                    // Copying all extras passes the launcher's data to the fragment without this
                    // activity reading any keys.
                    args.putAll(getIntent().getExtras());
                    return Unit.INSTANCE;
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // With the overlay turned off, shared elements stay in their own view hierarchy during the
        // transition instead of being drawn in the window overlay.
        getWindow().setSharedElementsUseOverlay(false);
        super.onCreate(savedInstanceState);
    }
}

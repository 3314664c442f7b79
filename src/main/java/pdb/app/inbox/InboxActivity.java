/*
 * Hosts an InboxFragment, launched through FragmentLauncher once onUserReady is called, and sets
 * up the window for Material container-transform shared-element exit transitions.
 */
package pdb.app.inbox;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;

public final class InboxActivity extends BaseUserActivity {

    public InboxActivity() {
        super(true, true, false, null);

    }

    @Override
    public void onUserReady(@Nullable Bundle bundle) {
        FragmentLauncher.launch(this, new InboxFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        getWindow().setSharedElementsUseOverlay(false);

        // Window.requestFeature must be called before the window's content is set, so all the
        // window setup comes before the superclass call.
        super.onCreate(savedInstanceState);
    }

}

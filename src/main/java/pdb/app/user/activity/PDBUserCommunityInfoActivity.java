/*
 * Hosts PDBUserCommunityFragment for a screen opened with a container-transform shared-element
 * transition. onCreate first prepares the window for activity transitions: it requests the window
 * feature, sets a MaterialContainerTransformSharedElementCallback for exit and turns off the
 * shared-element overlay. Only then does it call super.onCreate. After that, it launches the
 * fragment into the base class's container, with the intent's extras as its arguments.
 */
package pdb.app.user.activity;

import android.os.Bundle;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * show community info section
 * @see PDBUserCommunityFragment
 */
public final class PDBUserCommunityInfoActivity extends BaseActivity {
    public PDBUserCommunityInfoActivity() {
        super(true, false, false, null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before any content is added to the window, which is
        // why this comes before super.onCreate.
        getWindow().requestFeature(13);
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        // With the overlay off, shared elements are drawn within their own view hierarchy instead
        // of above the whole window during the transition.
        getWindow().setSharedElementsUseOverlay(false);
        super.onCreate(bundle);
        // Passes the activity's extras on as the fragment's arguments.
        final class ExtrasArgs extends Lambda implements Function1 {
            ExtrasArgs() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((Bundle) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Bundle withArgs) {
                Intrinsics.checkNotNullParameter(withArgs, "$this$withArgs");
                // The fragment reads "id_cover_name" from these arguments, so the starting intent
                // needs to carry that parcelable for the avatar and the tab choice to reflect a
                // profile.
                withArgs.putAll(getIntent().getExtras());
            }
        }
        FragmentLauncher.launch(this, FragmentLauncher.withArgs(new PDBUserCommunityFragment(), new ExtrasArgs()), getContainerId());
    }
}

/*
 * Hosts CategoryFragment in a window set up for Material container-transform shared-element
 * transitions, passing the intent's extras to the fragment as arguments. It also turns off
 * enter-transition overlap, so this screen's entrance waits for the previous screen's exit
 * transition to finish.
 */
package pdb.app.profilebase.category;

import android.os.Bundle;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CategoryActivity extends BaseActivity {
    public CategoryActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 13 is Window.FEATURE_CONTENT_TRANSITIONS
        getWindow().requestFeature(13);
        // The exit callback lets Material's container transform capture shared elements when this
        // activity launches another one.
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementsUseOverlay(false);
        // With overlap disabled, this activity's enter transition starts only after the calling
        // activity's exit transition has finished.
        getWindow().setAllowEnterTransitionOverlap(false);
        // The window is configured before super.onCreate because requestFeature must be called
        // before any content is set.
        super.onCreate(savedInstanceState);
        FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new CategoryFragment(), new Function1() {
            @Override
            public Object invoke(Object arg) {
                invoke((Bundle) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(Bundle withArgs) {
                Intrinsics.checkNotNullParameter(withArgs, "$this$withArgs");
                // The Bundle passed to the generic invoke is cast and forwarded here, and every
                // intent extra is copied into it.
                withArgs.putAll(CategoryActivity.this.getIntent().getExtras());
            }
        }));
    }
}

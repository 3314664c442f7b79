/*
 * Hosts BoardDetailFragment in a window set up for Material container-transform shared-element
 * transitions. The launching intent's extras become the fragment's arguments, and the fragment is
 * placed in the container getContainerId() returns.
 */
package pdb.app.profilebase.board;

import android.os.Bundle;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class BoardDetailActivity extends BaseActivity {
    public BoardDetailActivity() {
        super(true, true, false, Boolean.TRUE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 13 is Window.FEATURE_CONTENT_TRANSITIONS
        getWindow().requestFeature(13);
        // The exit callback lets Material's container transform capture shared elements when this
        // activity starts another one.
        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        getWindow().setSharedElementsUseOverlay(false);
        // The window setup above runs before super.onCreate because requestFeature must be called
        // before any content is set.
        super.onCreate(savedInstanceState);
        FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new BoardDetailFragment(), new Function1() {
            @Override
            public Object invoke(Object arg) {
                invoke((Bundle) arg);
                return Unit.INSTANCE;
            }

            public final void invoke(Bundle withArgs) {
                Intrinsics.checkNotNullParameter(withArgs, "$this$withArgs");
                // The generic invoke(Object) casts its argument to Bundle and forwards it here,
                // where every intent extra is copied into that bundle.
                withArgs.putAll(BoardDetailActivity.this.getIntent().getExtras());
            }
        }), getContainerId());
    }
}

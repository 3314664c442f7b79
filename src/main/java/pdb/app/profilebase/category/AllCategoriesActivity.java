/*
 * Once the user is ready, shows AllCategoriesFragment with the launching intent's extras copied
 * into its arguments.
 */
package pdb.app.profilebase.category;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AllCategoriesActivity extends BaseUserActivity {
    public AllCategoriesActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new AllCategoriesFragment(), new Function1() {
            @Override
            public Object invoke(Object arg) {
                invoke((Bundle) arg);
                return Unit.INSTANCE;
            }

            // The generic invoke(Object) casts its argument to Bundle and delegates here, then
            // returns Unit, as a Kotlin Function1 must.
            public final void invoke(Bundle withArgs) {
                Intrinsics.checkNotNullParameter(withArgs, "$this$withArgs");
                Bundle extras = AllCategoriesActivity.this.getIntent().getExtras();
                // Extras are null when the intent carried none, and then the bundle is left as
                // withArgs supplied it.
                if (extras != null) {
                    withArgs.putAll(extras);
                }
            }
        }));
    }
}

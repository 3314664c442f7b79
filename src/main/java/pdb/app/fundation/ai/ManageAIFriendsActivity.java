/*
 * Once the user is ready, launches a ManageAIFriendFragment whose arguments receive a copy of this
 * activity's intent extras.
 */
package pdb.app.fundation.ai;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ManageAIFriendsActivity extends BaseUserActivity {
    public ManageAIFriendsActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        // Copies the activity's intent extras into the fragment's arguments.
        final class CopyExtras extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                // This is the generic Function1 entry point: it casts to Bundle and returns Unit,
                // as Kotlin callers expect.
                invoke((Bundle) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Bundle args) {
                // When the intent has no extras, the argument bundle is left untouched.
                Bundle extras = ManageAIFriendsActivity.this.getIntent().getExtras();
                if (extras != null) {
                    args.putAll(extras);
                }
            }

            public CopyExtras() {
                // Arity 1 matches the single Bundle parameter.
                super(1);
            }
        }
        FragmentLauncher.start(this, FragmentLauncher.withArgs(new ManageAIFriendFragment(), new CopyExtras()));
    }
}

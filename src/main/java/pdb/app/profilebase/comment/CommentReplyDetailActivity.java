/*
 * Hosts a CommentReplyDetailFragment the same way the comment detail screen does. The activity
 * creates the fragment, copies every intent extra into its arguments with a Kotlin lambda, and
 * passes it to FragmentLauncher.
 */
package pdb.app.profilebase.comment;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CommentReplyDetailActivity extends BaseActivity {
    public CommentReplyDetailActivity() {
        // Mask 6 leaves the second and third arguments at their defaults.
        super(true, true, false, Boolean.TRUE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the activity's extras into the fragment's arguments.
        final class CopyExtras extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                invoke((Bundle) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Bundle args) {
                // A null bundle fails here with the Kotlin receiver name.
                Intrinsics.checkNotNullParameter(args, "$this$withArgs");
                args.putAll(CommentReplyDetailActivity.this.getIntent().getExtras());
            }

            public CopyExtras() {
                // Arity 1 matches the Function1 the lambda implements.
                super(1);
            }
        }
        // The lambda runs through withArgs before launch, so the reply fragment starts with the
        // intent's values already in its arguments.
        FragmentLauncher.launch(this, FragmentLauncher.withArgs(new CommentReplyDetailFragment(), new CopyExtras()));
    }
}

/*
 * Shows a PostCommentReplyDetailFragment whose arguments are all of the intent's extras. It
 * differs from the comment detail activity only in passing Boolean.TRUE as the last base-class
 * argument and in having no transition or teardown code.
 */
package pdb.app.profilebase.post;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import kotlin.jvm.functions.Function1;
import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PostCommentReplyDetailActivity extends BaseActivity {
  public PostCommentReplyDetailActivity() {
    super(true, true, false, Boolean.TRUE);
  }

  @Override
  public void onCreate(Bundle bundle){
    super.onCreate(bundle);
    // Copies the intent extras into the fragment arguments
    final class WithArgsBlock extends Lambda implements Function1 {
      public WithArgsBlock() {
        super(1);
      }

      @Override
      public Object invoke(Object obj){
        invoke((Bundle) obj);
        return Unit.INSTANCE;
      }

      public final void invoke(Bundle bundle){
        Intrinsics.checkNotNullParameter(bundle, "$this$withArgs");
        bundle.putAll(PostCommentReplyDetailActivity.this.getIntent().getExtras());
      }
    }
    FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new PostCommentReplyDetailFragment(), new WithArgsBlock()));
  }
}

/*
 * Shows a PostCommentDetailFragment built from the intent extras, with the window set up for a
 * shared-element container transition. On destroy it clears the exit shared-element callback and
 * calls release on the AppHelper instance.
 */
package pdb.app.profilebase.post;

import android.app.SharedElementCallback;
import android.os.Bundle;
import android.view.Window;

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

import pdb.app.base.ui.BaseActivity;

import unnamed.AppHelper;
import kotlin.jvm.functions.Function1;
import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class PostCommentDetailActivity extends BaseActivity {
  public PostCommentDetailActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onCreate(Bundle bundle){
    // These window settings run before super.onCreate, since a window feature has to be requested
    // before any content is set.
    getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
    // Shared elements are drawn in the view hierarchy rather than in the window overlay.
    getWindow().setSharedElementsUseOverlay(false);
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
        bundle.putAll(PostCommentDetailActivity.this.getIntent().getExtras());
      }
    }
    FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new PostCommentDetailFragment(), new WithArgsBlock()));
  }

  @Override
  public void onDestroy(){
    super.onDestroy();
    // Any Throwable from clearing the callback is caught and dropped. The Result objects are built
    // and discarded, and release still runs afterwards.
    try {
      Result.Companion companion = Result.Companion;
      setExitSharedElementCallback((SharedElementCallback) null);
    } catch (Throwable th) {
      Result.Companion companion2 = Result.Companion;
      ResultKt.createFailure(th);
    }
    AppHelper.getInstance().release();
  }
}

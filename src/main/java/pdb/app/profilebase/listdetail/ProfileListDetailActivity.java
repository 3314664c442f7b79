/*
 * Hosts a ProfileListDetailFragment whose arguments are filled from this activity's intent. The
 * fragment is shown in the container from getContainerId after the base activity has been created.
 */
package pdb.app.profilebase.listdetail;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import kotlin.jvm.functions.Function1;
import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ProfileListDetailActivity extends BaseActivity {
  public ProfileListDetailActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Copies the intent extras into the fragment arguments, falling back to the id alone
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
        try {
          // Any Throwable from the copy is caught, so the fragment still opens. The fallback puts
          // a null id if the intent has no "id" extra.
          bundle.putAll(ProfileListDetailActivity.this.getIntent().getExtras());
        }
        catch (Throwable th){
          bundle.putString("id", ProfileListDetailActivity.this.getIntent().getStringExtra("id"));
        }
      }
    }
    FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new ProfileListDetailFragment(), new WithArgsBlock()), getContainerId());
  }
}

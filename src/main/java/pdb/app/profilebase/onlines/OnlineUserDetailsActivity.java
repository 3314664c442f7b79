/*
 * Hosts an OnlineUsersDetailFragment and passes every intent extra on as its arguments. Unlike the
 * list-detail activity, it calls showFragment without a container id.
 */
package pdb.app.profilebase.onlines;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import kotlin.jvm.functions.Function1;
import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OnlineUserDetailsActivity extends BaseActivity {
  public OnlineUserDetailsActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Copies the intent extras, if any, into the fragment arguments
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
        Bundle extras = OnlineUserDetailsActivity.this.getIntent().getExtras();
        // getExtras returns null for an intent without extras, and in that case the fragment gets
        // an empty argument bundle.
        if (extras != null) {
          bundle.putAll(extras);
        }
      }
    }
    FragmentLauncher.showFragment(this, FragmentLauncher.withArgs(new OnlineUsersDetailFragment(), new WithArgsBlock()));
  }
}

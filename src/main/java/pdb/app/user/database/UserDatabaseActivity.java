/*
 * Hosts UserDatabaseInfoFragment and passes on everything the launching intent carried. onCreate
 * runs the base setup and then starts the fragment with arguments filled in by CopyExtras, which
 * copies every intent extra into the fragment's argument Bundle.
 */
package pdb.app.user.database;

import android.os.Bundle;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UserDatabaseActivity extends BaseActivity {
  public UserDatabaseActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Copies the activity's intent extras into the fragment arguments.
    final class CopyExtras extends Lambda implements Function1 {
      @Override
      public Object invoke(Object o) {
        invoke((Bundle) o);
        return Unit.INSTANCE;
      }

      public final void invoke(Bundle args) {
        Intrinsics.checkNotNullParameter(args, "$this$withArgs");
        // putAll merges, so a key already in args with the same name is replaced by the intent's
        // value.
        args.putAll(UserDatabaseActivity.this.getIntent().getExtras());
      }

      public CopyExtras() {
        super(1);
      }
    }
    FragmentLauncher.start(this, FragmentLauncher.withArgs(new UserDatabaseInfoFragment(), new CopyExtras()));
  }

}

/*
 * Shows FragmentAIFriendDetail as this activity's content, passing it a fresh argument bundle
 * holding a copy of every extra on the launching intent.
 */
package pdb.app.profilebase.ai.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import pdb.app.base.ui.BaseActivity;

import unnamed.FragmentLauncher;
import kotlin.Unit;

public final class AiFriendDetailActivity extends BaseActivity {
    public AiFriendDetailActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new FragmentAIFriendDetail();
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras the fragment still gets an empty, non-null argument
        // bundle.
        if (extras != null) {
            bundle.putAll(extras);
        }
        Unit unit = Unit.INSTANCE;
        fragment.setArguments(bundle);
        FragmentLauncher.showFragment(this, fragment);
    }
}

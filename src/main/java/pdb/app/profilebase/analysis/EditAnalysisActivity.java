/*
 * Once the user is ready, opens the analysis add-or-edit fragment built from the intent's
 * profileId, id, content and functions extras.
 */
package pdb.app.profilebase.analysis;

import android.os.Bundle;

import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class EditAnalysisActivity extends BaseUserActivity {
    public EditAnalysisActivity() {
        super(true, true, false, null);
    }

    @Override
    public void onUserReady(Bundle savedInstanceState) {
        AnalysisAddOrEditFragment.Companion companion = AnalysisAddOrEditFragment.Companion;
        String profileId = getIntent().getStringExtra("profileId");
        // profileId is mandatory: without it this throws IllegalArgumentException before any
        // fragment is shown. The id, content and functions extras may be missing and reach
        // newInstance as null.
        if (profileId == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        Intrinsics.checkNotNullExpressionValue(profileId, "requireNotNull(intent.ge\u2026ngExtra(ARGS.PROFILE_ID))");
        // Default-argument call: mask 16 leaves the fifth argument at its default
        FragmentLauncher.showFragment(this, companion.newInstance(profileId, getIntent().getStringExtra("id"), getIntent().getStringExtra("content"), null, null, getIntent().getParcelableArrayListExtra("functions")));
    }
}

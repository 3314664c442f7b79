/*
 * Opens the post editor once the user is ready, reading every setting from the intent extras and
 * passing them to CreatePostFragment.newInstance. Absent string and parcelable extras arrive as
 * null, and canPostImages defaults to false. The sixth argument is always true.
 */
package pdb.app.profilebase.post;

import android.net.Uri;
import android.os.Bundle;

import pdb.app.base.router.BasicCoverNameInfo;
import pdb.app.common.BaseUserActivity;

import unnamed.FragmentLauncher;

public final class CreateOrUpdatePostActivity extends BaseUserActivity {
  public CreateOrUpdatePostActivity() {
    super(true, true, false, null);
  }

  @Override
  public void onUserReady(Bundle bundle){
    FragmentLauncher.showFragment(this, CreatePostFragment.Companion.newInstance((BasicCoverNameInfo) getIntent().getParcelableExtra("id_cover_name"), getIntent().getStringExtra("postId"), getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), getIntent().getStringExtra("hint"), true, getIntent().getParcelableArrayListExtra("images"), getIntent().getParcelableArrayListExtra("audios"), getIntent().getBooleanExtra("canPostImages",false), (Uri) getIntent().getParcelableExtra("uri"), getIntent().getStringExtra("scene"), getIntent().getParcelableArrayListExtra("functions"), getIntent().getParcelableArrayListExtra("mentions")));
  }
}

/*
 * Hosts the search result screen. It builds a bare FrameLayout container in code, reads the hot
 * word, search context and title from the launching intent, and adds a SearchingResultFragment
 * built from those values. A fragment is added only if the container is still empty.
 */
package pdb.app.search.result;

import android.os.Bundle;
import android.widget.FrameLayout;

import pdb.app.base.R;
import pdb.app.base.common.SearchContext;
import pdb.app.common.BaseUserActivity;

public final class SearchingResultActivity extends BaseUserActivity {
  public SearchingResultActivity() {
    super(false, true, false, null);
  }

  @Override
  public void onUserReady(Bundle savedInstanceStatent) {
    FrameLayout frameLayout = new FrameLayout(this);
    // The container is given a fixed id so the fragment manager can find it by id when adding the
    // fragment and when checking for one later.
    frameLayout.setId(R.id.fragment_container);
    setContentView(frameLayout);
    // Any of these extras may be absent, in which case it is null and is passed on as null.
    String hotWord = getIntent().getStringExtra("hotWord");
    SearchContext searchContext = (SearchContext) getIntent().
                                          getParcelableExtra("searchContext");
    String title = getIntent().getStringExtra("title");
    // If a fragment is already in the container, for example one restored after the activity was
    // recreated, adding another would stack a second one. The extras read above go unused in that
    // case.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
      return;
    }
    SearchingResultFragment fragment = SearchingResultFragment.Companion.newInstance(hotWord,
                                                           searchContext, title);
    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                                   fragment).show(fragment).commit();
  }
}

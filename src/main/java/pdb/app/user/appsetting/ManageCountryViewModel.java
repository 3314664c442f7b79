/*
 * Asks for a change to whether the current user's region is shown, by sending an
 * UpdateRegionShowTask with the user id and the flag through the session manager.
 */
package pdb.app.user.appsetting;

import pdb.app.common.UserViewModel;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import unnamed.UpdateRegionShowTask;

public final class ManageCountryViewModel extends UserViewModel {
  public final void updateShowCountry(boolean shouldShow) {
    try {
      final Result.Companion companion = Result.Companion;
      getUserContext().getSessionManager().dispatch(new UpdateRegionShowTask(getUserContext().getUserId(), shouldShow));
    } catch (Throwable th) {
      final Result.Companion companion = Result.Companion;
      ResultKt.createFailure(th);
    }
  }
}

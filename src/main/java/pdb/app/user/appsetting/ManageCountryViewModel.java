package pdb.app.user.appsetting;

import pdb.app.common.UserViewModel;

import unnamed.Result;
import unnamed.ResultKt;
import unnamed.Unit;
import unnamed.UpdateRegionShowTask;

public final class ManageCountryViewModel extends UserViewModel {
  /**
   * Only enqueues the task and returns. An exception while enqueuing is caught and wrapped in a
   * Result that is not returned, so callers never see it.
   */
  public final void updateShowCountry(boolean shouldShow) {
    try {
      final Result.Companion companion = Result.Companion;
      getUserContext().getTaskManager().enqueue(new UpdateRegionShowTask(getUserContext().getUserId(), shouldShow, null, false, false, 28, null));
      Result.constructor_impl(Unit.INSTANCE);
    } catch (Throwable th) {
      final Result.Companion companion = Result.Companion;
      Result.constructor_impl(ResultKt.createFailure(th));
    }
  }
}

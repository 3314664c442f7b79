/*
 * A view model that declares no members of its own and uses UserViewModel's behaviour unchanged.
 */
package pdb.app.profilebase.breakdown;

import pdb.app.common.UserViewModel;

public final class VoteBreakdownViewModel extends UserViewModel {
}

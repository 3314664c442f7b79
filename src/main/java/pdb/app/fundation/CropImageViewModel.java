/*
 * Declares a view model that adds no members of its own to BaseViewModel.
 */
package pdb.app.fundation;

import pdb.app.base.ui.BaseViewModel;

public final class CropImageViewModel extends BaseViewModel {
}

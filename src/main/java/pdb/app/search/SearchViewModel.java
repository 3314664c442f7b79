/*
 * An androidx ViewModel for search that declares no state or methods of its own.
 */
package pdb.app.search;

import androidx.lifecycle.ViewModel;

public final class SearchViewModel extends ViewModel {
}

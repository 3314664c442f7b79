package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The [modelClass] view model held by [owner] (this fragment by default), made on first use. */
fun <T : ViewModel> Fragment.obtainViewModel(modelClass: Class<T>, owner: ViewModelStoreOwner = this): T =
    ViewModelProvider(owner)[modelClass]

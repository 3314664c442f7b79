package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that builds a view binding from its owner on first read and keeps it. For a
 * fragment, the binding is dropped when the fragment's view is destroyed, so the next view gets a
 * new one. FragmentViewBindingDelegate, FragmentBindingDelegate, ViewBindingDelegate and the other
 * delegate names stand for this class.
 */
class ViewBindingProperty<in R : Any, out T : ViewBinding>(
    private val viewBinder: (R) -> T,
) : ReadOnlyProperty<R, T> {

    private var binding: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        binding?.let { return it }
        val created = viewBinder(thisRef)
        if (thisRef is Fragment) {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(ClearOnDestroy())
        }
        binding = created
        return created
    }

    private inner class ClearOnDestroy : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // Cleared after the fragment's own onDestroyView, which may still read the binding.
            mainHandler.post { binding = null }
        }
    }

    private companion object {
        val mainHandler = Handler(Looper.getMainLooper())
    }
}

typealias FragmentViewBindingDelegate<T> = ViewBindingProperty<Fragment, T>
typealias FragmentBindingDelegate<T> = ViewBindingProperty<Fragment, T>
typealias ViewBindingDelegate<T> = ViewBindingProperty<Fragment, T>
typealias FragmentViewBindingProperty<T> = ViewBindingProperty<Fragment, T>
typealias FragmentViewBinding<T> = ViewBindingProperty<Fragment, T>
typealias BindingDelegate<T> = ViewBindingProperty<Fragment, T>

package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment

/** The app's base of pager adapters whose pages are fragments hosted by [fragment]. */
abstract class PDBFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)

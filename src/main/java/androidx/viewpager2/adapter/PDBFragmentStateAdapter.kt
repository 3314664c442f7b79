package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment

/** The app's pager adapter of fragment pages, hosted by [fragment] (its child fragments). */
abstract class PDBFragmentStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)

package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Jumps the list to [position] (the top by default). */
fun RecyclerView.scrollToTop(position: Int = 0) = scrollToPosition(position)

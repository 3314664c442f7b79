@file:JvmName("LoadPriorityKt")

package unnamed

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder

/** What an image is loaded for, and the Glide priority it gets (also named ImageUsage). */
enum class LoadPriority(val priority: Priority) {
    Story(Priority.HIGH),
}

/** This request at the priority of [usage]. */
fun <T> RequestBuilder<T>.letPriority(usage: LoadPriority): RequestBuilder<T> = priority(usage.priority)

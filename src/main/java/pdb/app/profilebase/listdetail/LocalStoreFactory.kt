/*
 * Creates a new ContextAdSource bound to the given context on each call.
 */
package pdb.app.profilebase.listdetail

import android.content.Context
import unnamed.AdSource
import unnamed.ContextAdSource

internal class LocalStoreFactory(context: Context) : () -> AdSource {
    private val context = context

    override fun invoke(): AdSource = ContextAdSource(context)
}

/*
 * Forwards each upstream value unchanged only if the text view is VISIBLE at the moment the value
 * arrives; values emitted while it is invisible or gone are dropped, not held back.
 */
package pdb.app.user

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.wigets.PBDTextView
import pdb.app.im.api.ChatInfoData
import unnamed.LoadResult

class VisibleChatInfoMapper<T>(private val downstream: FlowCollector<T>,
                               private val view: PBDTextView) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val result = value as LoadResult<ChatInfoData>
        val viewVisible = view.visibility == View.VISIBLE
        if (viewVisible) {
            downstream.emit(value)
        }
    }
}

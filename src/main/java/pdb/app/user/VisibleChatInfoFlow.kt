/*
 * Passes chat-info load results through only while the given text view is visible. It wraps each
 * downstream collector in VisibleChatInfoMapper, so upstream is collected once per collection.
 */
package pdb.app.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.wigets.PBDTextView
import pdb.app.im.api.ChatInfoData
import unnamed.LoadResult

class VisibleChatInfoFlow(private val upstream: Flow<LoadResult<ChatInfoData>>,
                          private val view: PBDTextView)
    : Flow<LoadResult<ChatInfoData>> {
    override suspend fun collect(collector: FlowCollector<LoadResult<ChatInfoData>>) {
        upstream.collect(VisibleChatInfoMapper(collector, view))
    }
}

/*
 * Keeps the view model's relation state in step with chat events from the app event bus. `run`
 * suspends in `collectEvents` with one handler. On an initial-load event, the handler refreshes
 * the relation for the intent's target user, if there is one. On a relation change that matches
 * the shown profile, it updates that profile and stamps a new update time. All other events are
 * ignored.
 */
package pdb.app.chat

import pdb.app.im.api.ChatIntentData
import unnamed.AppEventBus
import unnamed.ChatEvent
import unnamed.ChatRelationState
import unnamed.InitialLoadEvent
import unnamed.RelationChangeEvent
import kotlinx.coroutines.flow.updateAndGet

/**
 * Listens to relation events from the app event bus.
 *
 * Workflow:
 * 1. Collect events from EventBus
 * 2. Handle initial load (fetch relation for target user)
 * 3. Handle relation change events (update state)
 *
 * Responsibility: Event subscription loop
 */
internal class RelationEventLoop(
    private val chatIntentData: ChatIntentData,
    private val model: ChatViewModel,
) {

    suspend fun run() {
        AppEventBus.collectEvents<ChatEvent>(onEvent = RelationEventHandler(chatIntentData, model))
    }

    private class RelationEventHandler(
        private val chatIntentData: ChatIntentData,
        private val model: ChatViewModel,
    ) : (ChatEvent) -> Unit {
        override fun invoke(event: ChatEvent) {
            when (event) {
                is InitialLoadEvent -> {
                    val targetUser = chatIntentData.targetUser
                    if (targetUser != null) {
                        model.refreshRelation(targetUser.id)
                    }
                }
                is RelationChangeEvent -> {
                    // Only events for the profile currently held in `relationState` are applied;
                    // changes for other users are dropped.
                    val targetUserId = event.userId == model.relationState.value.userProfile?.id
                    if (targetUserId) {
                        model.relationState.updateAndGet(UpdateRelationState(event))
                    }
                }
                else -> {}
            }
        }

        private class UpdateRelationState(
            private val event: RelationChangeEvent,
        ) : (ChatRelationState) -> ChatRelationState {
            /**
             * The profile object is changed in place, so the copy with a fresh `updateTime` is
             * what makes the new state differ from the old one.
             */
            override fun invoke(state: ChatRelationState): ChatRelationState {
                state.userProfile?.updateRelationState(event.relation, null)
                return state.copy(updateTime = System.currentTimeMillis())
            }
        }
    }
}

/*
 * Requests a new instant chat from the server, starts connecting with the returned data, and moves
 * the load state from LOADING through ERROR on failure to CLEAR.
 */
package pdb.app.chat

import pdb.app.chat.instant.InstantChat
import unnamed.ErrorHandler
import unnamed.InstantChatService
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.showToast

internal suspend fun ChatViewModel.StartNewWonderChatCoroutine() {
    emitUpdate {
        copy(loadState = LoadState.LOADING)
    }

    // A thrown failure sets ERROR instead of escaping; a successful response with its error field
    // set still reaches startConnecting, then that error is shown as a toast.
    runCatching {
        LanguageConstants.instance.retrofit().create(InstantChatService::class.java).startInstantChat()
    }.onSuccess {
        InstantChat.instance.startConnecting(it.data)
    }.onFailure {
        emitUpdate {
            copy(loadState = LoadState.ERROR)
        }
    }.getOrNull()?.error?.let { error ->
        showToast(ErrorHandler.toMessage(error))
    }

    // CLEAR is emitted on every path, right after ERROR on failure.
    emitUpdate {
        copy(loadState = LoadState.CLEAR)
    }
}

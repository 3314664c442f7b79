/*
 * Completion handler for mute jobs: null means normal completion, and any throwable goes to
 * handle().
 */
package pdb.app.chat.channels

import unnamed.handle

object MuteErrorLogger : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        e?.let {
            it.handle()
        }
    }
}

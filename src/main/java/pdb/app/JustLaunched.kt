package pdb.app

import java.util.concurrent.atomic.AtomicBoolean

/** Whether the app is still in its first run since launch; cleared once home shows the new-feature sheet. */
object JustLaunched {
    val launched = AtomicBoolean(true)
}

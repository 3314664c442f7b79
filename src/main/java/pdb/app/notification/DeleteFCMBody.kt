/*
 * Request body that carries only an app name, defaulting to "pdb".
 */
package pdb.app.notification

import androidx.annotation.Keep

@Keep
class DeleteFCMBody (
    val appName: String = "pdb"
)

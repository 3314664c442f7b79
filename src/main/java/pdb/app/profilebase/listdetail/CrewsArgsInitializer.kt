/*
 * Builds a bundle initializer that stores the id under "id".
 */
package pdb.app.profilebase.listdetail

import android.os.Bundle

fun CrewsArgsInitializer(id: String): Bundle.() -> Unit = {
    putString("id", id)
}

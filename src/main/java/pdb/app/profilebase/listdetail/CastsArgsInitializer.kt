/*
 * Builds a bundle initializer that stores the id under "id".
 */
package pdb.app.profilebase.listdetail

import android.os.Bundle

fun CastsArgsInitializer(id: String): Bundle.() -> Unit = {
    putString("id", id)
}

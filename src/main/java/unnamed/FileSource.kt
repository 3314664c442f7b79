/*
 * Passes file, other and reason unchanged to FileBase.
 */
package unnamed

import java.io.File

class FileSource(
    file: File,
    other: File? = null,
    reason: String? = null
) : FileBase(file, other, reason)

/*
 * NoSuchElementException subtype that only forwards its message to the parent.
 */
package unnamed

import java.util.NoSuchElementException

class ItemNotFoundException(message: String) : NoSuchElementException(message)

/*
 * A boolean function that returns true whatever value it receives.
 */
package pdb.app.chat

internal object TrueFunction : (Boolean) -> Boolean {
  override fun invoke(boolean: Boolean): Boolean {
    return true
  }
}

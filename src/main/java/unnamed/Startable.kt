/*
 * Something that can be started and stopped through two parameterless calls.
 */
package unnamed

internal interface Startable {
    fun start()
    fun stop()
}

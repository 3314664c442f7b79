/*
 * Supplies a Source to callers through getSource.
 */
package unnamed

interface SourceProvider {

    fun getSource(): Source

}

// Stand-in for androidx.customview.widget.Openable of customview 1.1.0, which Maven Central does
// not serve (it serves 1.0.0); the served drawerlayout and slidingpanelayout implement it, and
// javac needs it to compile any Java subclass of AppCompatActivity. Written from its implementers'
// methods; it is not the library's code.
package androidx.customview.widget

/** A container that can be opened and closed, such as a drawer. */
interface Openable {
    fun isOpen(): Boolean

    fun open()

    fun close()
}

/*
 * Groups several ShuffleGiphyListener instances behind one listener object, exposing them as
 * listeners.
 */
package unnamed

class ShuffleGiphyListenerHolder(shuffleGiphyListenerList: List<out ShuffleGiphyListener>) :
    ShuffleGiphyListener {
    val listeners: List<ShuffleGiphyListener> = shuffleGiphyListenerList
}

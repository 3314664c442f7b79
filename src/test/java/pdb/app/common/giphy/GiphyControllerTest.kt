/*
 * Checks a GIF picker controller against the stub backend: onShow fills the adapter with trending
 * items, and confirmQuery replaces them with search results whose URLs point at the stub server. A
 * second test builds items by hand to check how the renditions fall back, with no backend
 * involved.
 */
package pdb.app.common.giphy

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.common.StubBackend
import pdb.app.common.StubBackend.Companion.waitFor
import unnamed.GiphyController
import unnamed.GiphyLoader

@RunWith(RobolectricTestRunner::class)
class GiphyControllerTest {

    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun thePickerShowsTrendingGifsThenWhatASearchFinds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = GiphyPickerAdapter()
        val list = RecyclerView(activity)
        // The entrance always reports itself enabled.
        val controller = GiphyController(activity, GiphyLoader(), list, adapter, object : GiphyController.Entrance {
            override fun isEnabled() = true
        })

        controller.onShow()
        // The stub's trending feed returns five items.
        waitFor("trending") { adapter.itemCount == 5 }

        controller.confirmQuery("cat")
        // A search for "cat" yields a single result.
        waitFor("search") { adapter.itemCount == 1 }
        val gif = adapter.getItem(0)
        assertEquals(backend.server.baseUrl + "gifs/cat.gif", gif.url)
        // By default thumbUrl picks the "-s" rendition, while send = true picks the "-m" one.
        assertEquals(backend.server.baseUrl + "gifs/cat-s.gif", gif.thumbUrl())
        assertEquals(backend.server.baseUrl + "gifs/cat-m.gif", gif.thumbUrl(send = true))
    }

    @Test
    fun aPreviewAGifLacksFallsBackToALargerOne() {
        val origin = GiphyImage(320, null, null, null, "https://g/o.gif", null, null, 400)
        val item = GiphyItem(GiphyRenditions(scrollPreview = null, sendPreview = null, sendOrigin = origin))
        // With both previews null, thumbUrl falls back to sendOrigin's URL.
        assertEquals("https://g/o.gif", item.thumbUrl())
        // originalWidth is read from the origin image: 400.
        assertEquals(400, item.originalWidth)
        val unsized = GiphyItem(GiphyRenditions(null, null, GiphyImage(null, null, null, null, "u", null, null, null)))
        // An image with no size reports a height of 1.
        assertEquals(1, unsized.originalHeight)
    }
}

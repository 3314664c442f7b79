package pdb.app.user.irl

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.user.irl.editor.widgets.StoryMaskEditorView
import unnamed.TextLabelSticker
import unnamed.paletteOfEditorText

/** The story editor's text labels: committed text becomes a label sticker, edited text updates it, blank text removes it. */
@RunWith(RobolectricTestRunner::class)
class StoryStickersTest {

    @Test
    fun aLabelIsMadeUpdatedAndRemovedByItsText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val editor = StoryMaskEditorView(activity)
        val style = activity.paletteOfEditorText()[1]

        assertTrue(editor.commitText("l1", "Coffee at noon", style))
        val label = editor.stickers.single() as TextLabelSticker
        assertEquals("l1", label.id)
        assertEquals(style.bgColor, label.bgColor)

        // Editing the label again changes that sticker; no second one is drawn.
        assertTrue(editor.commitText("l1", "Tea at five", style))
        assertEquals(listOf(label), editor.stickers)
        assertEquals("Tea at five", label.text.toString())

        assertFalse(editor.commitText("l1", "  ", style))
        assertTrue(editor.stickers.isEmpty())
    }
}

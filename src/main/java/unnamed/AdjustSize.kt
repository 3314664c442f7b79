package unnamed

import pdb.app.user.irl.editor.widgets.sticker.TextSticker

/** Lays the text sticker out again for its new text or colours: it wraps the text, and redraws its background. */
fun TextSticker.adjustSize() {
    requestLayout()
    background?.invalidateSelf()
}

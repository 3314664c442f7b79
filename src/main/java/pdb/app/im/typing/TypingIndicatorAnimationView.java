/*
 * Shows an animated typing indicator by installing a new TypingIndicatorDrawable, built from
 * getContext(), as the image in each of the three constructors. setColor reads the current
 * drawable back and forwards the color only while it is still a TypingIndicatorDrawable.
 */
package pdb.app.im.typing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.TypingIndicatorDrawable;

public final class TypingIndicatorAnimationView extends AppCompatImageView {

    public TypingIndicatorAnimationView(@NonNull Context context) {
        super(context);
        setImageDrawable(new TypingIndicatorDrawable(getContext()));
    }

    public TypingIndicatorAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new TypingIndicatorDrawable(getContext()));
    }

    public TypingIndicatorAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageDrawable(new TypingIndicatorDrawable(getContext()));
    }

    public final void setColor(int color) {
        Drawable drawable = getDrawable();
        // If a caller has replaced the image with another drawable, or cleared it to null, the
        // instanceof check yields null and the call does nothing.
        TypingIndicatorDrawable typingIndicatorDrawable = drawable instanceof TypingIndicatorDrawable ? (TypingIndicatorDrawable) drawable : null;
        if (typingIndicatorDrawable != null) {
            typingIndicatorDrawable.setColor(color);
        }
    }
}

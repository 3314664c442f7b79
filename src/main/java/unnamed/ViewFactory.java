/*
 * Maps an int view type to a newly built, unattached view: an image view for IMAGE and a text view
 * for any other value, so an unknown type falls back to plain message text.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import pdb.app.base.wigets.PBDTextView;

/**
 * Makes the plain views of the chat's message rows by {@link ViewType}: message text, images, and
 * the centred date between days.
 */
public class ViewFactory {
    private final Context context;

    public ViewFactory(Context context) {
        this.context = context;
    }

    public final View createView(int viewType) {
        if (viewType == ViewType.IMAGE) {
            ShapeableImageView image = new ShapeableImageView(context);
            // Adjusting view bounds keeps the image's aspect ratio when it is sized.
            image.setAdjustViewBounds(true);
            return image;
        }
        PBDTextView text = new PBDTextView(context);
        if (viewType == ViewType.DATE_TEXT) {
            text.setTextSize(12f);
            text.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels for the current screen, used as equal top and bottom
            // padding.
            int padding = DensityUtils.dpToPx(12, context);
            text.setPadding(0, padding, 0, padding);
            // Full width, so the centred date sits in the middle of its row.
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            text.setTextSize(16f);
        }
        return text;
    }
}

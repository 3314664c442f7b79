package pdb.app.repo.common;

import android.os.Parcelable;

/**
 * An image the full-screen previewer can show: post images, sized images and chat images.
 */
public interface PreviewImage extends Parcelable {
    String getThumbUrl();

    String getOriginUrl();

    float getWhRatio();

    int getWidth();

    int getHeight();

    String getType();

    boolean isGiphy();
}

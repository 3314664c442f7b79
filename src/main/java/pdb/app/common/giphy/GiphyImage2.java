package pdb.app.common.giphy;

public interface GiphyImage2 {

    final class GiphyImageDefaults {
        /**
         * When bit 1 of mask is set, flag takes its default of false. A non-null handler always
         * throws.
         */
        public static String thumbUrl(GiphyImage2 image, boolean flag, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: thumbUrl");
            }
            if ((mask & 1) != 0) {
                flag = false;
            }
            return image.thumbUrl(flag);
        }
    }

    int getOriginalHeight();

    int getOriginalWidth();

    String getUrl();

    String thumbUrl(boolean flag);
}

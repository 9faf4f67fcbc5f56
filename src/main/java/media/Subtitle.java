package media;

import android.graphics.Bitmap;

import java.util.List;

/** A decoded subtitle: the cues it shows at a given time. */
public interface Subtitle {

    List<Cue> getCues(long timeUs);

    /** An image cue; its position and size are fractions of the display's width and height. */
    final class Cue {
        public final Bitmap bitmap;
        public final float left;
        public final float top;
        public final float width;
        public final float height;

        public Cue(Bitmap bitmap, float left, float top, float width, float height) {
            this.bitmap = bitmap;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }
}

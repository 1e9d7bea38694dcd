package app.audio;

import com.quanerix.cropvideotrim.R;

public interface DrawableIds {
    /**
     * Each array holds three resource IDs; the last icon entry is a literal.
     */
    int[] iconIds = {R.drawable.info, R.drawable.send, 2131231188};
    int[] boxIds = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
}

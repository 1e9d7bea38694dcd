package app.audio;

import com.quanerix.cropvideotrim.R;

public interface DrawableIds {
    /**
     * Each array holds three resource IDs, one for each rating.
     */
    int[] iconIds = {R.drawable.info, R.drawable.send, R.drawable.rate_star};
    int[] boxIds = {R.drawable.box1, R.drawable.box2, R.drawable.box3};
}

/*
 * A fixed, ordered table of crop presets, each pairing a normal and a toggle drawable, a label, a
 * crop setting and a width-to-height ratio.
 */
package app.crop;

import com.quanerix.cropvideotrim.R;
import com.isseiaoki.simplecropview.CropImageView;

public interface CropPresets {
	/**
	 * Ratios with no matching CropMode constant pass integer width and height instead, for example
	 * 3, 2 alongside 1.50 = 3/2. The float values are truncated quotients, so 16/9 becomes 1.77
	 * and 2/3 becomes 0.66. "Instagram" and "Square" share the SQUARE mode and the same drawables
	 * and differ only in label.
	 */
	public static final CropPreset[] PRESETS = {
			new CropPreset(R.drawable.crop_free, R.drawable.crop_free_toggle,
					"Free Size", CropImageView.CropMode.FREE, 1.0f),

			new CropPreset(R.drawable.crop_1_1, R.drawable.crop_1_1_toggle,
					"Instagram", CropImageView.CropMode.SQUARE, 1.0f),

			new CropPreset(R.drawable.crop_3_4, R.drawable.crop_3_4_toggle,
					"Portrait", CropImageView.CropMode.RATIO_3_4,  0.75f),

			new CropPreset(R.drawable.crop_16_9, R.drawable.crop_16_9_toggle,
					"Landscape", CropImageView.CropMode.RATIO_16_9,1.77f),

			new CropPreset(R.drawable.crop_3_2, R.drawable.crop_3_2_toggle,
					"Facebook", 3, 2, 1.50f),

			new CropPreset(R.drawable.crop_4_3, R.drawable.crop_4_3_toggle,
					"4:3", CropImageView.CropMode.RATIO_4_3, 1.33f),

			new CropPreset(R.drawable.crop_1_1, R.drawable.crop_1_1_toggle,
					"Square", CropImageView.CropMode.SQUARE, 1.0f),

			new CropPreset(R.drawable.crop_9_16, R.drawable.crop_9_16_toggle,
					"9:16", CropImageView.CropMode.RATIO_9_16, 0.56f),

			new CropPreset(R.drawable.crop_2_3, R.drawable.crop_2_3_toggle,
					"2:3", 2, 3, 0.66f),

	};
}

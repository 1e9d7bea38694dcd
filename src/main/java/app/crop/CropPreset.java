/*
 * Immutable description of one crop choice: its icons, label, crop mode and ratio values. The two
 * public constructors choose between a fixed library crop mode and a custom x:y ratio, and both
 * hand off to the private one.
 */
package app.crop;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * One crop ratio cell: its icons, its label, the crop frame's mode and, for CUSTOM, the ratio.
 */
public class CropPreset {
	public final int icon;
	public final int selectedIcon;
	public final String name;
	public final CropImageView.CropMode cropMode;
	public final int customRatioX;
	public final int customRatioY;
	public final float ratio;

	/**
	 * Fixed-mode preset: customRatioX and customRatioY are set to 1 and 1.
	 */
	public CropPreset(int icon, int selectedIcon, String name, CropImageView.CropMode cropMode, float ratio) {
		this(icon, selectedIcon, name, cropMode, 1, 1, ratio);
	}

	/**
	 * Custom preset: the mode is always CUSTOM and the given x:y pair, such as 16 and 9, is stored
	 * as is. The float ratio is passed separately and is not derived from the pair.
	 */
	public CropPreset(int icon, int selectedIcon, String name, int customRatioX, int customRatioY, float ratio) {
		this(icon, selectedIcon, name, CropImageView.CropMode.CUSTOM, customRatioX, customRatioY, ratio);
	}

	private CropPreset(int icon, int selectedIcon, String name, CropImageView.CropMode cropMode, int customRatioX, int customRatioY, float ratio) {
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.name = name;
		this.cropMode = cropMode;
		this.customRatioX = customRatioX;
		this.customRatioY = customRatioY;
		this.ratio = ratio;
	}
}

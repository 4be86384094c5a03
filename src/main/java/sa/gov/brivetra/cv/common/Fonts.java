/*
 * Loads typefaces from the assets fonts folder, taking each file name from a string resource and
 * using Helper's stored context; each call creates a new Typeface.
 */
package sa.gov.brivetra.cv.common;

import android.graphics.Typeface;

import sa.gov.brivetra.cv.R;

public class Fonts {

	private static Typeface getFont(String fileName) {
		return Typeface.createFromAsset(Helper.getContext().getAssets(), String.format("fonts/%s", fileName));

	}

	public static Typeface getBoldFont() {
		return getFont(Helper.getContext().getString(R.string.font_bold));
	}

	public static Typeface getLightFont() {
		return getFont(Helper.getContext().getString(R.string.font_light));
	}

}

package com.dallenor.ui.tools;

import android.view.View;

public class ViewAdapter {

	/**
	 * The view's scroll bars stay shown instead of fading out.
	 */
	public static void setScrollAlwaysVisible(View view) {
		view.setScrollbarFadingEnabled(false);
	}
}

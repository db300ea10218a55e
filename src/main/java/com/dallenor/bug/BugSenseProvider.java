/*
 * Registers the crash-reporting handler for an application context with a fixed API key.
 */
package com.dallenor.bug;

import android.content.Context;

import com.bugsense.trace.BugSenseHandler;

public class BugSenseProvider {

	private static String API_KEY = "YOUR_BUGSENSE_API_KEY";
	public static void setup(Context context) {
		BugSenseHandler.setup(context, API_KEY);
	}
	
}

// Stand-in for the BugSense crash-report SDK, which no registry serves: it registers nothing and
// reports nowhere.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {
	public static void setup(Context context, String apiKey) {
	}
}

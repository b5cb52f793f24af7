/*
 * An Activity that only runs the default creation step and adds nothing else.
 */
package com.cyledor.cocosplay.host.js;

import android.app.Activity;
import android.os.Bundle;

public class CocosPlayHostJsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

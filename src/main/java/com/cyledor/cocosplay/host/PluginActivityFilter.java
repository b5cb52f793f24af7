/*
 * Wraps a parsed manifest component and lazily merges all of its intent filters into a single
 * IntentFilter, which callers use to register for matching intents. The merge copies actions,
 * categories, authorities, paths, schemes and data types filter by filter.
 */
package com.cyledor.cocosplay.host;

import android.content.IntentFilter;
import android.content.pm.PackageParser;
import android.os.PatternMatcher;

import java.util.ArrayList;

public class PluginActivityFilter {

	private String className;
	
	private boolean hasProcessName;
	
	private PackageParser.Activity activity;
	
	private IntentFilter intentFilter;
	
	public PluginActivityFilter(PackageParser.Activity activity) {
		this.activity = activity;
		this.className = activity.className;
		// Checks the application's processName, not the component's own, unlike
		// PluginActivityInfo.
		this.hasProcessName = (activity.info.applicationInfo.processName != null);
	}
	
	private void addDataTypes(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countDataTypes();
		for(int k = 0;k<N;k++) {
			String type = intent.getDataType(k) ;
			try {
				// A malformed MIME type is printed and skipped; the remaining types are still
				// added.
				result.addDataType(type);
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addCategories(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countCategories();
		for(int k = 0;k<N;k++) {
			result.addCategory(intent.getCategory(k));
		}
	}
	
	private void addDataSchemes(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countDataSchemes();
		for(int k = 0;k<N;k++) {
			result.addDataScheme(intent.getDataScheme(k));
		}
	}
	
	private void addDataPaths(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countDataPaths();
		for(int k = 0;k<N;k++) {
			PatternMatcher patternMatcher = intent.getDataPath(k);
			result.addDataPath(patternMatcher.getPath(), patternMatcher.getType());
		}
	}
	
	private void addDataAuthorities(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countDataAuthorities();
		for(int k = 0;k<N;k++) {
			IntentFilter.AuthorityEntry entry = intent.getDataAuthority(k);
			// The port goes back in as text. A port of 8080 becomes "8080", and a missing port
			// read as -1 becomes "-1", which parses back to -1.
			result.addDataAuthority(entry.getHost(), "" + entry.getPort());
		}
	}
	
	private void addActions(final IntentFilter result, final PackageParser.ActivityIntentInfo intent) {
		int N;
		N = intent.countActions();
		for(int k = 0;k<N;k++) {
			result.addAction(intent.getAction(k));
		}
	}
	
	public String getClassName() {
		return className;
	}
	
	public PackageParser.Activity getActivity() {
		return activity;
	}
	
	public boolean hasProcessName() {
		return hasProcessName;
	}

	public IntentFilter getIntentFilter() {
		// Built on the first call and cached, so later changes to activity.intents are not seen.
		// activity.intents must be non-null.
		if(intentFilter == null) {

			ArrayList<PackageParser.ActivityIntentInfo> intents = activity.intents;
			
			// Get an IntentFilter
			final IntentFilter mainFilter = new IntentFilter();
			// The result is a union across filters. For example, filters {VIEW, http} and {SEND,
			// text/plain} give one filter holding both actions, the scheme and the type.
			for(PackageParser.ActivityIntentInfo intent : intents) {
				addActions(mainFilter, intent);
				addCategories(mainFilter, intent);
				addDataAuthorities(mainFilter, intent);
				addDataPaths(mainFilter, intent);
				addDataSchemes(mainFilter, intent);
				addDataTypes(mainFilter, intent);
			}

			intentFilter = mainFilter;
		}
		
		return intentFilter;
	}
}

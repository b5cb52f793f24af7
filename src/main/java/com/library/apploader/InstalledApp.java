package com.library.apploader;

/**
 * One row of the installed-app list (AppListAdapter). The adapter binds no field of it yet.
 */
public class InstalledApp {
}

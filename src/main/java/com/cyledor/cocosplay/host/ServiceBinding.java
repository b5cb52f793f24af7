package com.cyledor.cocosplay.host;

/**
 * One binding of a plugin service: the counting connection that wraps the caller's, and the
 * plugin archive, package and service class it is bound to.
 */
public class ServiceBinding {

	public final CountingServiceConnection connection;
	public final String dexPath;
	public final String packageName;
	public final String className;

	public ServiceBinding(CountingServiceConnection connection, String dexPath, String packageName, String className) {
		this.connection = connection;
		this.dexPath = dexPath;
		this.packageName = packageName;
		this.className = className;
	}
}

/*
 * Loads the native "hpe" library as soon as an instance is built and declares the native methods
 * whose bodies live in that library. Any of them called before the library is loaded fails with
 * UnsatisfiedLinkError, so a JNIEngineAdapter must be constructed first.
 */
package com.torlazo.hpe;

import android.content.Context;

import com.pritalio.nms.common.NmsUtils;

public class JNIEngineAdapter {
	public String libname = "hpe";
	public JNIEngineAdapter(Context context) {
		try {
			String packagename = context.getPackageName();
			NmsUtils.trace("[HPE]", "load lib" + libname + ".so from current package");
			// Tries the copy under the app's own data directory first; for package "a.b" the path
			// is /data/data/a.b/lib/libhpe.so.
			System.load("/data/data/" + packagename + "/lib/lib" + libname + ".so"); 
		}
		catch (UnsatisfiedLinkError e) {
			NmsUtils.trace("[HPE]", "load library at default data dir:" + e.getMessage());
			// Falls back to the system library search path; an error thrown here is not caught and
			// leaves the constructor.
			System.loadLibrary(libname); 
		}
	}

	public native void nmSystemInit();

	public native void nmsSystemDestroy();

	public native void nmsSendMsgToEngine(int action, String data);

	public native void nmsSendUnReqToEngine(int action, String data);

	public native void nmsSendAuthReqToEngine(int action, String data);

	public native void nmsSendTimerMsgToEngine(int timerID);

	public native void nmsProcessNetworkStatechanged(int networkstatus);

	public native int nmsGetServerIP();

	public native int nmsGetServerPort();
	
	public native int nmsGetSessionId();
	
	public native int nmsGetchannelId();

	public native int nmsGetLocalSessionId();
	
	public native int nmsGetMajorVersion();
	
	public native int nmsGetMinorVersion();
	
	public native int nmsCheckUpgrade();
	
	public native int nmsGetStatus();
	
	public native byte[] nmsGetHID();
	
	public native String nmsGetVersion();
}

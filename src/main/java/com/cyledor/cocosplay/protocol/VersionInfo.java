/*
 * Plain holder for a version name and an integer version code, with getters and setters; unset
 * fields are null and 0.
 */
package com.cyledor.cocosplay.protocol;

/**
 * 实体对象
 */ 
public class VersionInfo {
     /**
	 * 版本名称
	 */
	private String versionName;
	/**
	 * 版本代号
	 */
	private int versionCode;
	
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}

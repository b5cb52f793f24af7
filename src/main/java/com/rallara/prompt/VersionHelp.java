package com.rallara.prompt;

import com.rallara.protocal.entry.fldownload.Version;
import com.library.app.App;
import com.cymevel.kit.text.TextUtil;

/**
 * Keeps the newer version that the update check found (its download link and prompt), so that the
 * about screen can offer it after the app's own copy of the link has been cleared.
 */
public class VersionHelp {
	private static VersionHelp instance;

	private String downloadUrl = "";
	private String downloadPrompt = "";

	private VersionHelp() {
	}

	/** Takes the app's version when it offers a download; an empty link keeps the one already kept. */
	public static VersionHelp getInstance() {
		if (instance == null) {
			instance = new VersionHelp();
		}
		Version version = App.getContext().getVersion();
		if (version != null && !TextUtil.isEmpty(version.downloadUrl)) {
			instance.downloadUrl = version.downloadUrl;
			instance.downloadPrompt = version.downloadPrompt;
		}
		return instance;
	}

	public String getDownloadURL() {
		return downloadUrl;
	}

	public String getDownloadPrompt() {
		return downloadPrompt;
	}
}

package com.core.download;

import android.base.core.base.BasePrompt;
import android.base.core.base.request.BaseRequest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.core.baspatch.BaspatchUtil;
import com.core.process.DownPacketProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载包处理: once downloaded, a game's data package is unpacked into its folder, and a patch is
 * applied (bsdiff) to the installed version's apk, the new apk taking the patch's file. Runs on a
 * thread of its own; the callback hears how it went on the main thread, and the download's end is
 * logged with the server when it went well.
 */
public class DownPacket {

	private final Context mContext;
	private final NetDataCallBack mNetCallBack;
	private final DownPacketCallback mCallback;

	public DownPacket(Context aContext, NetDataCallBack aNetCallBack, DownPacketCallback aCallback) {
		mContext = aContext;
		mNetCallBack = aNetCallBack;
		mCallback = aCallback;
	}

	public void doInstallNotify(final TaskStatus aTaskStatus) {
		final String _fullPath = aTaskStatus.getFullPath();
		new Thread("packet " + aTaskStatus.getItemId()) {
			@Override
			public void run() {
				final DownPacketProcess _result = aTaskStatus.isFlZipDataFile() ? unzip(new File(_fullPath))
						: patch(new File(_fullPath), aTaskStatus.getPkgName());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (_result == DownPacketProcess.DECOMPRESS_ERROR || _result == DownPacketProcess.BASPATCH_ERROR) {
							mCallback.doPacketFail(aTaskStatus, _result);
						} else {
							mCallback.doPacketProcess(aTaskStatus, _result);
							BaseRequest _request = new BaseRequest();
							_request.downloadUrl = aTaskStatus.getItemId();
							BasePrompt.requestDownloadEnd(mContext, mNetCallBack, _request);
						}
					}
				});
			}
		}.start();
	}

	private static DownPacketProcess unzip(File aZip) {
		try {
			ZipInputStream _in = new ZipInputStream(new FileInputStream(aZip));
			String _dir = aZip.getParentFile().getCanonicalPath();
			try {
				ZipEntry _entry;
				while ((_entry = _in.getNextEntry()) != null) {
					File _file = new File(aZip.getParentFile(), _entry.getName());
					String _path = _file.getCanonicalPath();
					if (!_path.equals(_dir) && !_path.startsWith(_dir + File.separator)) {
						throw new IOException("Entry outside target folder: " + _entry.getName());
					}
					if (_entry.isDirectory()) {
						_file.mkdirs();
						continue;
					}
					_file.getParentFile().mkdirs();
					copy(_in, new FileOutputStream(_file));
				}
			} finally {
				_in.close();
			}
			return DownPacketProcess.DECOMPRESS;
		} catch (IOException e) {
			return DownPacketProcess.DECOMPRESS_ERROR;
		}
	}

	private DownPacketProcess patch(File aPatch, String aPkgName) {
		return BaspatchUtil.patch(mContext, aPkgName, aPatch, aPatch) ? DownPacketProcess.BASPATCH
				: DownPacketProcess.BASPATCH_ERROR;
	}

	private static void copy(InputStream aIn, OutputStream aOut) throws IOException {
		try {
			byte[] _buffer = new byte[8192];
			int _read;
			while ((_read = aIn.read(_buffer)) != -1) {
				aOut.write(_buffer, 0, _read);
			}
		} finally {
			aOut.close();
		}
	}
}

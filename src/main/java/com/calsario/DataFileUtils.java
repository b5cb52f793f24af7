/*
 * Appends timestamped action lines to a local data.log file and reads the whole file back as bytes
 * for upload; deleteFile removes it afterwards. Each line ends with an identity suffix built once
 * in the constructor from the user id and client info. Changes to those values therefore show up
 * only in a new instance.
 */
package com.calsario;

import android.content.Context;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.rallara.util.ConstUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DataFileUtils {
	/**
	 * 本地数据文件名
	 */
	private static final String DATA_FILE_NAME = "data.log";
	private File mLogFile = null;
	private Context mContext;
	private DataCollection mDataCollection;
	private String versionInfo;

	public DataFileUtils(Context c) {
		mContext = c;
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);
		this.mDataCollection = new DataCollection(c);
		this.versionInfo = getActionLogModule();
	}

	/**
	 * Builds "uid - edition - subCoop - platform - product", and an empty uid becomes "0".
	 */
	private String getActionLogModule() {
		StringBuffer aTmp = new StringBuffer();
		String uid = ServiceInfoCfgEngine.getUid(mContext);
		if (uid.length() == 0) {
			uid = "0";
		}
		aTmp.append(uid);
		aTmp.append(" - ");
		aTmp.append(mDataCollection.getClientInfo().getEditionID());
		aTmp.append(" - ");
		aTmp.append(mDataCollection.getClientInfo().getSubCoopID());
		aTmp.append(" - ");
		aTmp.append(mDataCollection.getClientInfo().getPlatformID());
		aTmp.append(" - ");
		aTmp.append(mDataCollection.getClientInfo().getProductId());
		return aTmp.toString();
	}

	/**
	 * Writes "time - record - versionInfo\r\n" in UTF-8, starting at the current end of the file
	 * so existing lines are kept; a missing file or an IO failure returns false.
	 */
	public boolean updateLog(String record) {
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);

		try {
			String _re = new String();
			_re += DateTimeUtil.getCurrentTime();
			_re += " - ";
			_re += record;
			_re += " - ";
			_re += versionInfo;
			_re += "\r\n";

			RandomAccessFile raf = new RandomAccessFile(mLogFile, "rw");
			raf.seek(mLogFile.length());
			raf.write(_re.getBytes("utf-8"));

			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Reads the file into an array sized to its current length and returns null if opening or
	 * reading throws.
	 */
	public byte[] getUploadLog() {
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);
		byte[] bs = null;

		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(
					mLogFile));
			int length = (int) mLogFile.length();
			byte[] _res = new byte[length];

			in.read(_res, 0, length);
			in.close();
			bs = _res;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bs;
	}

	/**
	 * Deletes whichever file the constructor, updateLog or getUploadLog last resolved.
	 */
	public boolean deleteFile() {
		return mLogFile.delete();
	}
}

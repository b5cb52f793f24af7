/*
 * Batches user-action records in a shared static list and uploads them through the network engine,
 * acting as its own network callback. saveUserAction adds one record per call on a new thread and
 * starts an upload at batch boundaries. doQuitUserAction sends whatever is still pending. onResult
 * empties the list after a report response arrives, so records from a failed upload stay queued
 * for the next one.
 */
package com.calsario;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.statistics.Report;
import com.rallara.protocal.parse.statistics.ReportRequest;
import com.rallara.protocal.parse.statistics.ReportResponse;
import com.library.app.App;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DataEngine implements NetDataCallBack {

	// 日志上传使用到的action
	public static final String LOG_ACTION_ACTIVE = "active";
	public static final String LOG_ACTION_PUSH = "push";
	private Context mContext;

	private static DataEngine instance;

	private DataEngine(Context context) {
		mContext = context;
	}

	/**
	 * Lazily created singleton: the context from the first call is kept, and contexts passed on
	 * later calls are ignored.
	 */
	public static DataEngine getInstance(Context context) {
		if (instance == null) {
			instance = new DataEngine(context);
		}
		return instance;
	}
	/**
	 * 记录用户操作，首次每满3条、之后每满5条上传一次
	 */
	private static boolean isFirstThreeStep=true;
	public static ArrayList<Report> reports = new ArrayList<Report>();
	/**
	 * Sequence number stamped on each report; it only grows and is not reset when the list is
	 * cleared.
	 */
	public int code = 0;
	public void saveUserAction(final int trunk,final int leaf) {
		new Thread(){
			@Override
			public void run() {
				// Each call starts its own thread, and code, reports and the flag are shared
				// between them, so they are updated under one lock.
				synchronized (DataEngine.class) {
				code++;
				Report report = new Report();
				report.code = String.valueOf(code);
				// Trunk and leaf are joined as text, so trunk 1 and leaf 23 give "123"; timeDiff
				// below holds epoch seconds.
				report.actSeq = trunk+""+leaf;
				report.timeDiff = System.currentTimeMillis()/1000+"";
				report.session_id = App.session_id+"";
				reports.add(report);
				// The first upload fires when the list reaches 3 records. After that the flag
				// stays false and uploads fire at every multiple of 5, so if the list was cleared
				// after the first upload, the next one goes out at the fifth new record.
				if(isFirstThreeStep) {
					if(reports.size() % 3 == 0) {
						requestUserAction();
						isFirstThreeStep=false;
					}
				}else{
					if(reports.size() % 5 == 0) {
						requestUserAction();
					}
				}
				}
			}
		}.start();
	}

	
	/**
	 * 退出应用时,上传日志
	 */
	public void doQuitUserAction() {
		if (reports.isEmpty()) {
			return;
		}
		requestUserAction();
	}

	private void requestUserAction() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		ReportRequest request = new ReportRequest(mDataCollection);
		// The request references the shared list itself rather than a snapshot of it.
		request.reports = reports;
		request.reportTime = System.currentTimeMillis()/1000+"";
		request.setmUrl(UrlDef.getActionLogUrl());
		mDataEngine.setmRequest(request);
		ReportResponse response = new ReportResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		// Only a report response clears the list; onError and onProtocolError leave the records to
		// be sent again with a later batch.
		if (aData instanceof  ReportResponse) {
			synchronized (DataEngine.class) {
				reports.clear();
			}
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

    @Override
    public void onProtocolError(ResponseData aData) {

    }
}

/*
 * Demo screen that, on a button press, starts an asynchronous HTTP request and acts as its debug
 * callback, receiving request headers, response headers, the body or an exception. Each callback
 * writes its text into the shared field mtxt. onCompleted then posts message 1, and the
 * main-thread Handler appends mtxt to the body TextView. The layout must be set before the views
 * are looked up, and in this class the button listener is the only place a request starts.
 */
package com.cymevel.kit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymevel.kit.net.http.HttpTransactionAsynchronous;
import com.cymevel.kit.net.http.IHttpDebugCallback;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class AndroidSdkActivity extends Activity implements IHttpDebugCallback{
	TextView mBodyText;
	Button mButton;
	String mtxt;
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the TextView. It handles only what value 1.
	 */
	private Handler mBroadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mBodyText.append(mtxt);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mButton = (Button) this.findViewById(R.id.connect_server_button);
		mBodyText = (TextView) this.findViewById(R.id.body_content);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HttpTransactionAsynchronous _http = new HttpTransactionAsynchronous(
						AndroidSdkActivity.this,
						"http://d.cn",
						AndroidSdkActivity.this);
				_http.start();
			}
		});
	}
	/**
	 * 请求设置的异常回调
	 * 
	 * @param aErrorCode 错误码
	 */
	@Override
	public void onException(Exception aErrorCode) {
		mtxt = "onException" + aErrorCode.toString() + "\r\n";

	}

	@Override
	public void onCompleted(int aRespondCode, byte[] aData) {
		try {
			// Body bytes are decoded as UTF-8, and the response code is not used.
			mtxt = ("onCompleted" + new String(aData, "UTF-8") + "\r\n");
		} catch (UnsupportedEncodingException e) {
			mtxt = ("onException UnsupportedEncodingException" + " \r\n");
			e.printStackTrace();
		}
		mBroadHandler.sendEmptyMessage(1);
	}

	@Override
	public void onRequestHeader(Map<String, List<String>> aHeaderMap) {
		StringBuffer _sbuffer = new StringBuffer();

		for (String k : aHeaderMap.keySet()) {
			// Entries are appended with no separator between them, and the result replaces mtxt
			// rather than adding to it.
			_sbuffer.append("R Key: " + k + "\t\t\t" + "Value: " + aHeaderMap.get(k));
		}
		mtxt = _sbuffer.toString();
	}

	@Override
	public void onResponseHeader(Map<String, List<String>> aHeaderMap) {
		StringBuffer _sbuffer = new StringBuffer();
		for (String k : aHeaderMap.keySet()) {
			_sbuffer.append("Key: " + k + "\t" + "Value: " + aHeaderMap.get(k));
		}
		mtxt = _sbuffer.toString();
	}

}

/*
 * A button press starts an asynchronous HTTP request with this activity as its debug callback.
 * Request headers, response headers, the body or an exception arrive as callbacks, and each one
 * overwrites the shared mtxt. Only onCompleted posts message 1, after which the main-thread
 * Handler appends mtxt to the body view. Whatever mtxt holds at that moment is what appears, and
 * the title view receives a fixed label once at creation.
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

public class HttpTransactionAsynchronousActivity extends Activity implements IHttpDebugCallback {
	TextView mBodyText;
	Button mButton;
	String mtxt;
	/**
	 * The Handler is bound to the main thread's looper because the field is initialised while the
	 * activity is built there.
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
		setContentView(R.layout.test_httptransaction);
		// The title view only receives a label. mBodyText is then reassigned to the body view,
		// which every later append targets.
		mBodyText = (TextView) this.findViewById(R.id.headtitle);
		mBodyText.append("HttpTransactionAsynchronousActivity");
		mButton = (Button) this.findViewById(R.id.connect_server_button);
		mBodyText = (TextView) this.findViewById(R.id.body_content);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HttpTransactionAsynchronous _http = new HttpTransactionAsynchronous(
						HttpTransactionAsynchronousActivity.this, "http://d.cn",
						HttpTransactionAsynchronousActivity.this);
				_http.start();
			}
		});
	}

	@Override
	public void onException(Exception aErrorCode) {
		mtxt = "onException" + aErrorCode.toString() + "\r\n";

	}

	@Override
	public void onCompleted(int aRespondCode, byte[] aData) {
		try {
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

		// Each header key and its value list are appended with no line break, and the finished
		// string replaces mtxt.
		for (String k : aHeaderMap.keySet()) {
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

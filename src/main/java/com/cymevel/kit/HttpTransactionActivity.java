/*
 * Demo screen that, on a button press, fetches a URL on a new worker thread, strips a fixed marker
 * header from the bytes, decrypts and decompresses them with SimpleCipher, and shows the text. The
 * worker stores either the result or the exception text in mTxt and posts message 1. The
 * main-thread Handler then appends mTxt to the TextView.
 */
package com.cymevel.kit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymevel.kit.net.http.HttpTransaction;
import com.cymevel.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

public class HttpTransactionActivity extends Activity {
	byte[] aRequestBytes;
	String aUrl = "";
	static int CRYPTKEY = 90;

	/**
	 * If the marker occurs anywhere in the bytes, this strips the marker's UTF-8 length from the
	 * front. For example, the 7-byte marker on a 20-byte input yields the last 13 bytes. Without
	 * the marker, the same array is returned.
	 */
	public static byte[] CancelHead(byte[] _src) {
		// 全部由head+数据部分组成
		String _head = "flystm!";
		// 下次请求的时候，可根据这里的长度进行头部的截断
		int len_head = 0;
		byte[] _dst = null;

		if (-1 != new String(_src).indexOf(_head)) {
			try {
				len_head = _head.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException ex) {
			}
			_dst = new byte[_src.length - len_head];
			System.arraycopy(_src, len_head, _dst, 0, _src.length - len_head);
		} else {
			_dst = _src;
		}
		return _dst;
	}

	private Button mBtn;

	private TextView mTv;
	public String mTxt;
	private Handler mBroadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mTv.append(mTxt);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_httptransaction);
		mTv = (TextView) findViewById(R.id.tv1);
		mBtn = (Button) this.findViewById(R.id.button1);
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The fetch and decoding run on a separate thread so the UI thread is not blocked.
				// A failure at any step lands in the catch and is shown the same way.
				new Thread() {
					@Override
					public void run() {
						try {
							HttpTransaction _http = new HttpTransaction(HttpTransactionActivity.this,
									"http://203.0.113.20:8080/ucenter/question");
							mTxt = ("onCompleted" + new String(SimpleCipher.decompressAfterdecrypt(CancelHead(_http
									.getData()))));
							mBroadHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							mTxt = "onCompleted " + e.toString();
							mBroadHandler.sendEmptyMessage(1);
						}
					}
				}.start();
			}
		});
	}
}

package com.torlazo.hpe.richpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.MainUI;
import com.torlazo.hpe.Service;
import com.torlazo.hpe.receiver.NetworkStateReceiver;
import com.torlazo.hpe.sdk.SDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RichPush {

	public final static String LogTag = "RichPush";

	public static final String AdsendId = "advertisement@mail.example";
	public static String ACCOUNT_URI_PRITALIO = "http://push.example/hpns/advertisement/posttoken.php";
	public static String STAT_URI_PRITALIO = "http://push.example/hpns/advertisement/hpnsReceiveStat.php";
	public static final String BASE_URI = "http://push.example/hpns/advertisement/";
	public static final int AdappId = 1073938516;
	
	// filled in when registering to the push service.
	public static String hpnsimsi = "";
	public static String hpnsLanguage = "en_US";

	/** next unused id of notification. */
	public static int countID = 1;
	public static int tempStorageID = 0;
	public static int notificationID = 0;

	public static int CHECK_COUNT = 10; // default: 10

	// default delay in ms before re-registering after a failure.
	private static final int RICHPUSH_REGISTER_DEFAULT_TIME = 60 * 1000;
	/** interval of re-register after last failure of registration. */
	private static long RICHPUSH_REGISTER_TIMER = RICHPUSH_REGISTER_DEFAULT_TIME;

	public static final int FLAG_BITMASK_POPUP = 0x01;
	public static final int FLAG_BITMASK_OVERRIDE = 0x02;
	public static final int FLAG_BITMASK_DIRECTLY = 0x04;
	public static final int FLAG_BITMASK_DEFAULT = 0x00;

	public static final int TYPE_URL = 0x01;
	public static final int TYPE_DOWNLOAD = 0x02;
	public static final int TYPE_CALL = 0x03;
	public static final int TYPE_APP = 0x04;
	public static final int TYPE_RICHPUSH = 0x05;

	public static final int HPNS_CODE_SUCCESS = 0;

	public static Context mContext = null;

	/*****************************************************************
	 ** callbacks from the engine
	 *******************************************************************/

	public static void processRegistration(Context context, String regstr,
			int channelid, String version, int code) {
		if(code != HPNS_CODE_SUCCESS) {
			
			if(NetworkStateReceiver.isNetworkActive(context)) {
				// need to re-register to PN
				NmsUtils.error("[HPE]", "re-register: " + RICHPUSH_REGISTER_TIMER
						+ ", error code:" + code);
				Service.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onRegister(context);
					}
				}, RICHPUSH_REGISTER_TIMER);
				// The delay doubles after each failed registration while the network is up: 60 s,
				// 120 s, 240 s and so on. Only a successful registration resets it. This retry was
				// posted with the delay from before the doubling.
				RICHPUSH_REGISTER_TIMER *= 2;
			} else {
				// we do nothing, because network is off
				NmsUtils.trace("[HPE]", "network is off, no need to re-register");
			}
			
			return;
		}
		
		// reset the default register period
		RICHPUSH_REGISTER_TIMER = RICHPUSH_REGISTER_DEFAULT_TIME;	
		
		String srcRegid = MainUI.restoreRegId(context);
		
		// connection flag is 0x10001 for wifi and non-wifi alike
		int flag = 0x10000;
		boolean iswifi = NetworkStateReceiver.isWifi(context);
		if(iswifi) {
			flag += 0x00001;
		} else {
			flag += 0x00001;
		}
		// The stored regid is read before saveRegId below, so the engine is told to reconnect only
		// on the first successful registration.
		if(srcRegid == null || srcRegid.equals("")) {
			if(Service.engineAdapter != null) {
				NmsUtils.trace("[RICHPUSH]", "first got regid, notify engine to "
						+ "re-connect server, conn flag:" + flag);
				Service.engineAdapter.nmsProcessNetworkStatechanged(flag);
			}
		}
		int rand = NmsUtils.NmsRand();
		new HttpPostTask().execute(regstr, "" + rand, "" + channelid);

		MainUI.saveHid(context, version);
		MainUI.saveRegId(context, regstr);
	}

	public static void onRegister(Context context) {
		String strregid = MainUI.restoreRegId(context);
		// A missing regid is treated the same as an empty one and triggers a fresh registration.
		if(strregid == null) { 
			strregid = "";
		}
		if(strregid == null || strregid.equals("")) {
			NmsUtils.trace("[HPE]", "regid is null, need to register");
			registerToPN(context);
			return;
		}
		
		// The index is what the server returns in its "success, index:" reply, saved by
		// HttpPostTask. Without it, the token is posted again to fetch it.
		String index = MainUI.restoreIndex(context);
		if(index == null) {
			int rand = NmsUtils.NmsRand();
			int channelid = 0;
			if(Service.engineAdapter != null) {
				channelid = Service.engineAdapter.nmsGetchannelId();
			}
			// incase index is null to get it again
			new HttpPostTask().execute(strregid, "" + rand, "" + channelid);
		}
	}

	public static void processNewMessage(Context context, String payload) {
	   
	    String interval = "`";
		if(payload == null) {
			NmsUtils.error("[RICHPUSH]", "process ad message at UI, payload is null");
			return;
		}
		
		// "ad:" payloads carry plain text, "map:" payloads are ignored, and anything else is
		// parsed as JSON.
		if(payload.startsWith("ad:")) {
			if(!payload.contains(interval)) { 
				NmsUtils.error("[RICHPUSH]", "process ad message at UI, payload does not contain tag");
				return;
			}

			NmsUtils.trace("[RICHPUSH]", "process ad message at UI, msg:" + payload);
			String[] strarray = payload.split(interval);

			if (strarray != null && strarray.length == 3) {
				// replaceFirst takes a regex, and "ad:" holds no special characters.
				CharSequence contentTitle = strarray[0].replaceFirst("ad:", "");
				CharSequence contentText = strarray[1];
				if (!strarray[2].startsWith("http://")
						&& !strarray[2].startsWith("https://"))
					strarray[2] = "http://" + strarray[2];
				Uri uri = Uri.parse(strarray[2]);
				Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);

				CreateNotification(context, contentTitle, contentTitle,
						contentText, notificationIntent);
			}
			return;
		} else if( payload.startsWith("map:")) {
			// map push is not handled.
			payload.replaceFirst("map:", "");
			return;
		}

		JSONObject jobject = null;
		// A missing key or a non-integer flag, seq, adid or type throws. The catch below only logs
		// it, so the whole message is dropped and no event is stored.
		try {
			jobject = new JSONObject(payload);
			String strapp = jobject.getString(JSON_APP);
			String strtitle = jobject.getString(JSON_TITLE);
			String strcontent = jobject.getString(JSON_CONTENT);
			String strparam = jobject.getString(JSON_PARAM);
			int flag = jobject.getInt(JSON_FLAG);
			int seq = jobject.getInt(JSON_SEQ);
			int msgid = jobject.getInt(JSON_MSGID);
			int type = jobject.getInt(JSON_TYPE);

			
			boolean isdirectly = false;
			boolean ispop = false;
			boolean isoverride = false;

			// DIRECTLY implies popup and ignores the POPUP and OVERRIDE bits. For example, flag
			// 0x06 gives direct and pop, but not override.
			if ((flag & FLAG_BITMASK_DIRECTLY) == FLAG_BITMASK_DIRECTLY) {
				isdirectly = true;
				ispop = true;
			} else {
				if ((flag & FLAG_BITMASK_POPUP) == FLAG_BITMASK_POPUP) {
					ispop = true;
				}
				if ((flag & FLAG_BITMASK_OVERRIDE) == FLAG_BITMASK_OVERRIDE) {
					isoverride = true;
				}
			}

			// The param gets a default scheme by type: http for URL, rich push and download, tel
			// for call. TYPE_APP and unknown types keep the param unchanged.
			if (TYPE_URL == type || TYPE_RICHPUSH == type) {
				if (!strparam.startsWith("http://")
						&& !strparam.startsWith("https://")) {
					strparam = "http://" + strparam;
				}
			} else if (TYPE_DOWNLOAD == type) {
				if (!strparam.startsWith("http://")
						&& !strparam.startsWith("https://")) {
					strparam = "http://" + strparam;
				}
			} else if (TYPE_CALL == type) {
				if (!strparam.startsWith("tel:")) {
					strparam = "tel:" + strparam;
				}
			}

			NmsUtils.trace(
					"[RICHPUSH]",
					"process ad message at UI, app:" + strapp + ", title:"
							+ strtitle + ", content:" + strcontent + ",param:"
							+ strparam + ", flag:" + flag + ", seq:" + seq
							+ ", msgid:" + msgid + ", direct:" + isdirectly
							+ ", ispop:" + ispop + ", isoverride:"
							+ isoverride);

			// With checkcount true, the stored events are posted on this thread, but only once at
			// least CHECK_COUNT of them are stored.
			if(Service.engineAdapter != null) {
				// store and broadcast event.
				StoreEvent(context, msgid, seq, JSON_VALUE_EVENT_RECEIVED);
				BroadcastEvent(context, true);
			} else {
				NmsUtils.error("[RICHPUSH]", "engine adapter is null when receiving msg");
			}
			
			Intent notificationIntent = new Intent(context, Popup.class);
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// These extras are read by Popup. "isoverride" is also read by CreateNotification to
			// choose the notification id.
			notificationIntent.putExtra(JSON_MSGID, msgid);
			notificationIntent.putExtra(JSON_SEQ, seq);
			notificationIntent.putExtra("ispop", ispop);
			notificationIntent.putExtra("type", type);
			notificationIntent.putExtra("title", strtitle);
			notificationIntent.putExtra("content", strcontent);
			notificationIntent.putExtra("param", strparam);
			notificationIntent.putExtra("isoverride", isoverride);

			// Direct messages open Popup immediately and show no notification.
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
			if (isdirectly) {
				context.startActivity(notificationIntent);
			} else {
				CreateNotification(context, strtitle, strtitle, strcontent,
						notificationIntent);
			}
		} catch (Exception e) {
			NmsUtils.trace("[RICHPUSH]", "parse json error:" + e.getMessage());
		}
	}
	/*****************************************************************
	 ** utils
	 *******************************************************************/
	/** registers this app at the push service. */
	private static void registerToPN(Context context) {
		NmsUtils.trace("RichPush", "onRegister");
		// setPackage limits the register intent to this app's own package.
		Intent registrationIntent = new Intent("com.hpns.android.intent.REGISTER").setPackage(context.getPackageName());
		// The pending intent for Service.class goes along with the register intent as "app".
		PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context,
				Service.class), 0);
		registrationIntent.putExtra("app", pi);
		registrationIntent.putExtra("appId", AdappId);
		registrationIntent.putExtra("accountId", AdsendId);
		registrationIntent.putExtra("version", SDK.getVersion());

		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		hpnsimsi = mTelephonyMgr.getSubscriberId();
		Locale l = Locale.getDefault();
		hpnsLanguage = l.toString();
		NmsUtils.trace("[HPE]", "rich push register, system imsi:" + hpnsimsi 
				+ ", system language:" + hpnsLanguage);
		context.startService(registrationIntent);
	}

	/**
	 * Returns the response body with "\n" after every line. It returns "" on protocol or I/O
	 * errors and never returns null. If a read fails midway, the lines read so far are returned.
	 */
	public static String postData(String uri, List<NameValuePair> nameValuePairs) {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			if (null != response) {
				// Get hold of the response entity

				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));

				StringBuilder sb = new StringBuilder();
				String line = null;

				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				NmsUtils.trace(LogTag, "post data to uri:" + uri + ", res:" + sb.toString());

				// Read response as a String
				return sb.toString();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		return "";

	}

	public static class HttpPostTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... registration) {
			// The parameters are positional: regid, a random value sent as "reserved", and the
			// channel id, as passed at both call sites.
			String regid = registration[0];
			String value = registration[1];
			String channelId = registration[2];

			String reportLanguage = LanguageMap.transitionLanguage(hpnsLanguage);
			NmsUtils.trace(LogTag, "begin to post token:" + regid + " to uri:" + ACCOUNT_URI_PRITALIO);

			// The capacity of 2 is only the starting size. The list grows to hold all eight
			// fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("registration_id",
					regid));
			nameValuePairs.add(new BasicNameValuePair("account_id",
					AdsendId));
			nameValuePairs.add(new BasicNameValuePair("channel_id", channelId));
			nameValuePairs.add(new BasicNameValuePair("reserved", "" + value));
			nameValuePairs.add(new BasicNameValuePair("OS", "android"));
			nameValuePairs.add(new BasicNameValuePair("imsi", hpnsimsi));
			nameValuePairs
					.add(new BasicNameValuePair("language", reportLanguage));
			nameValuePairs
					.add(new BasicNameValuePair("lang", reportLanguage));

			NmsUtils.trace(LogTag, "get system reportLanguage:" + reportLanguage + "imsi:" + hpnsimsi);
			
			String resp = postData(ACCOUNT_URI_PRITALIO, nameValuePairs);
			
			NmsUtils.trace(LogTag, "end to post token:" + regid + " to uri:" + ACCOUNT_URI_PRITALIO 
					+ ", resp:" + resp);

			// success, index:0001
			if(resp != null) {
				// The index is the text after the prefix up to the next newline. For example,
				// "success, index:0001\n" saves "0001".
				String strstart = "success, index:";
				if(resp.contains(strstart)) {
					int beginpos = resp.indexOf(strstart);
					String temp = resp.substring(beginpos + strstart.length());
					int endpos = temp.indexOf('\n');
					if(endpos < 0) {
						endpos = temp.length();
					}
					temp = temp.substring(0, endpos);
					if(temp != null) {
						NmsUtils.trace(LogTag, "resp index:" + temp);
						// This saves through the static mContext, not a context passed to the
						// task.
						MainUI.saveIndex(mContext, temp);
					} else {
						NmsUtils.error("[HPE]", "resp index error, can't find prefix.");
					}
				} else {
					NmsUtils.error(LogTag, "resp index error, not start with:" + strstart);
				}
			} else {
				NmsUtils.error(LogTag, "resp index error, resp is null");
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(Long result) {
		}
	}

	public static class HttpPostStat extends
			AsyncTask<JSONObject, Integer, String> {
		@Override
		protected String doInBackground(JSONObject... strings) {
			// stored events are deleted only after the server confirmed them
			JSONObject rootobj = strings[0];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("stat", rootobj
					.toString()));
			NmsUtils.trace("[RICHPUSH]", "post stat to url:" + STAT_URI_PRITALIO);
			String resp = postData(STAT_URI_PRITALIO, nameValuePairs);
			// Stored events are kept for the next report unless the reply contains "success". Once
			// it does, every stored event is deleted.
			if (resp != null && resp.contains("success")) {
				DbConnector dbconn = DbConnector.getConnection(mContext);
				if (dbconn != null) {
					dbconn.deleteAll();
				}
			}
			return resp;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			NmsUtils.trace("[RICHPUSH]", "post stat result:" + result);
		}
	}

	public static void CreateNotification(Context context,
			CharSequence tickerText, CharSequence title, CharSequence content,
			Intent notificationIntent) {
		// 如果有新的notification过来,并且是override模式,则把该通知的ID重用为替换的老的ID
		if (notificationIntent.getBooleanExtra("isoverride", false) == false) {
			// assume the count of notification is less than 10000.
			if (countID == 10000) {
				// Ids wrap back to 1 once countID reaches 10000.
				countID = 1;
			} else {
				countID++;
			}
			if (tempStorageID == 0) {
				notificationID = countID;
				countID++;
			} else {
				countID++;
				notificationID = tempStorageID;
				tempStorageID = 0;
			}
		} else {
			notificationID = countID;
			tempStorageID = notificationID;
		}

		int icon = android.R.drawable.sym_def_app_icon;
		CharSequence tickerText2 = tickerText;
		long when = System.currentTimeMillis();

		Context context2 = context.getApplicationContext();
		CharSequence contentTitle2 = title;
		CharSequence contentText2 = content;

		Notification notification = new Notification(icon, tickerText2, when);

		// The request code is the notification id, so each id keeps its own pending intent.
		// FLAG_UPDATE_CURRENT swaps in the new extras when the id is reused.
		PendingIntent contentIntent = PendingIntent.getActivity(context2,
				notificationID, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context2, contentTitle2, contentText2,
				contentIntent);

		final String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context2
				.getSystemService(ns);

		// The notification is removed from the bar once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;

		mNotificationManager.notify(notificationID, notification);
	}

	/**
	 * Returns 32 lowercase hex digits of the string's bytes in the platform default charset. If
	 * MD5 is unavailable it returns "", since the loop never ran.
	 */
	public static String md5(String str) {
		String encstr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xff makes the byte unsigned so %02x gives two digits, for example
				// -1 gives "ff".
				encstr = String.format("%02x", digest[i] & 0xff);
				hexString.append(encstr);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return encstr;
	}

	public static void StoreEvent(Context context, int msgid, int seq,
			int jsonvalueEvent) {
		try {
			DbConnector dbconn = DbConnector.getConnection(context);
			JSONObject adobj = new JSONObject();
			adobj.put("adID", msgid);
			adobj.put("seqNum", seq);
			adobj.put("event", jsonvalueEvent);
			// The event is kept as a JSON string such as {"adID":7,"seqNum":3,"event":1}. A
			// failure is only logged, and that event is lost.
			dbconn.insertStat(adobj.toString());
		} catch (Exception e) {
			NmsUtils.error("[RICHPUSH]", "store event error:" + e.getMessage());
		}
	}

	// checkcount: report only from CHECK_COUNT stored events on, and post synchronously
	public static void BroadcastEvent(Context context, boolean checkcount) {
		int count = 0;

		DbConnector dbconn = DbConnector.getConnection(context);
		Cursor cursor = dbconn.queueAll();
		if (cursor != null && cursor.getCount() > 0) {
			count = cursor.getCount();
			
			if(checkcount) {
				if (count < CHECK_COUNT) {
					NmsUtils.trace("[RICHPUSH]", "no need to broadcast event, count:" + count);
					cursor.close();
					return;
				} else {
					NmsUtils.trace("[RICHPUSH]", "need to broadcast event, count:" + count);
				}
			} else {
				NmsUtils.trace("[RICHPUSH]", "no need to check count, count:" + count);
			}

			cursor.moveToFirst();

			try {
				JSONObject rootobj = new JSONObject();
				rootobj.put("version", "1.0");
				rootobj.put("count", count);
				// If engineAdapter is null this throws. The catch below closes the cursor and
				// nothing is sent.
				rootobj.put("channelID", Service.engineAdapter.nmsGetchannelId());
				rootobj.put("regID", MainUI.restoreRegId(context));
				
				String index = MainUI.restoreIndex(context) ;
				// Without a saved index nothing is reported, and the events stay stored.
				if(index == null) {
					NmsUtils.error("[RICHPUSH]", "index is null when broadcast event");
					cursor.close();
					return; 
				}
				
				// The reserved field is the MD5 of the index with newlines removed.
				index = index.replace("\n", "");
				String strreserved = md5(index);
				rootobj.put("reserved", strreserved);
				NmsUtils.trace("[RICHPUSH]", "index:" + index + ", md5:" + strreserved);

				JSONArray jarray = new JSONArray();
				do {
					String str = cursor.getString(cursor
							.getColumnIndex("msg"));
					// A single unparsable stored row aborts the whole report, and no events are
					// deleted.
					try {
						JSONObject jobject = new JSONObject(str);
						jarray.put(jobject);
					} catch (Exception e) {
						NmsUtils.error("[RICHPUSH]", "get data error when broadcast event:" + e.getMessage());
						cursor.close();
						return; 
					}
				} while (cursor.moveToNext());

				if (jarray.length() > 0) {
					rootobj.put("event", jarray);
				}
				
				if(checkcount) {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("stat", rootobj
							.toString()));
					NmsUtils.trace("[RICHPUSH]", "post stat to url:" + STAT_URI_PRITALIO);
					String resp = postData(STAT_URI_PRITALIO, nameValuePairs);
					if (resp != null && resp.contains("success")) {
						DbConnector dbconn2 = DbConnector.getConnection(context);
						if (dbconn2 != null) {
							dbconn2.deleteAll();
						}
					}
				} else {
					HttpPostStat stat = new HttpPostStat();
					stat.execute(rootobj);
				}
			} catch (Exception e) {
				NmsUtils.error("[RICHPUSH]", "build json error when broadcast event:" + e.getMessage());
				cursor.close();
				return; 
			}

			cursor.close();
		} else {
			
			NmsUtils.error("[RICHPUSH]", "cursor is null when broadcast event");
		}
	}

	// More readable app constants
	public static final String JSON_APP = "app";// (string)：该分发属于哪个APP
	public static final String JSON_TITLE = "title";// (string)：note标题
	public static final String JSON_CONTENT = "content";// (string)：note内容
	public static final String JSON_PARAM = "param";// (string)：note
													// 跳转（具体意义与type有关）
	public static final String JSON_FLAG = "flag";// (int flag标示)：标示字段

	public static final String JSON_SEQ = "seq";// (int seq)：seq，上报时需要
	public static final String JSON_MSGID = "adid";// (int msgid)：msgid，上报时需要
	public static final String JSON_TYPE = "type";// (int 类型)：类型
	public static final String JSON_ISPOP = "ispop";

	public static final String JSON_VALUE_APP_DEFAULT = "default";// 默认的app表示名称，字符串
	public static final int JSON_VALUE_EVENT_RECEIVED = 1;// 收到分发后上报
	public static final int JSON_VALUE_EVENT_SHOWED = 2;// popup时成功显示
	public static final int JSON_VALUE_EVENT_DOWNLOADED = 3;// 下载完成
	public static final int JSON_VALUE_EVENT_INSTALLED = 4;// 安装完成
	public static final int JSON_VALUE_EVENT_CLICKED = 5;// 用户点击链接后上报
	
}

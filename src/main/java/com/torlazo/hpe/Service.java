package com.torlazo.hpe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.pritalio.nms.common.Consts;
import com.pritalio.nms.common.NmsTimer;
import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.richpush.RichPush;

/**
 * The push service: it hosts the native engine (JNIEngineAdapter), hands it the apps' register and
 * unregister requests and its timers, and turns what the engine reports through UIAdapter
 * (registration results, new messages) into the broadcasts the app's MessageReceiver takes.
 */
public class Service extends android.app.Service {

	public static final String EXTRA_MASTER_PACKAGE = "masterpackagename";

	/** Set by the service or by the first receiver that runs. */
	public static Context context = null;
	/** Null until the engine library is loaded. */
	public static JNIEngineAdapter engineAdapter = null;
	/** True once the engine has been initialised. */
	public static boolean inited = false;

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			SHpnsRegInfo info = (SHpnsRegInfo) msg.getData().getSerializable(Consts.MAIL_ID);
			if (info == null || context == null) {
				NmsUtils.error(Consts.PritalioTag.hpe, "engine message " + msg.what + " without info or context");
				return;
			}
			switch (msg.what) {
			case Consts.NMS_REQUEST_TOKEN_ACK:
				processRegistration(info);
				break;
			case Consts.NMS_NEW_MESSAGE:
				Intent receive = new Intent(Consts.NMS_BROADCAST_RECEIVE);
				receive.setPackage(context.getPackageName());
				receive.putExtra("message", info.getpayload());
				context.sendBroadcast(receive);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The rich-push registration goes to RichPush (and the engine screen); any other app's to the
	 * app as a REGISTRATION broadcast.
	 */
	private static void processRegistration(SHpnsRegInfo info) {
		if (info.getappid() == RichPush.AdappId) {
			int channelid = engineAdapter != null ? engineAdapter.nmsGetchannelId() : 0;
			String version = engineAdapter != null ? engineAdapter.nmsGetVersion() : null;
			RichPush.processRegistration(context, info.getregstr(), channelid, version, info.getcode());
			if (info.getcode() == RichPush.HPNS_CODE_SUCCESS) {
				Message update = MainUI.handler.obtainMessage(MainUI.MSG_UPATE_CHANNELID);
				update.getData().putInt(MainUI.UIPARAM_CHANNELID, channelid);
				update.getData().putString(MainUI.UIPARAM_VERSION, version);
				update.getData().putString(MainUI.UIPARAM_REGID, info.getregstr());
				update.sendToTarget();
			}
			return;
		}
		Intent registration = new Intent(Consts.NMS_BROADCAST_REGISTRATION);
		registration.setPackage(context.getPackageName());
		registration.putExtra("registration_id", info.getregstr());
		registration.putExtra("code", info.getcode());
		context.sendBroadcast(registration);
	}

	/**
	 * Another app's service has become the master: remember its package.
	 */
	public static void processMasterChangedFromReceiver(Context ctx, Intent intent) {
		String master = intent.getStringExtra(EXTRA_MASTER_PACKAGE);
		if (master == null) {
			NmsUtils.error(Consts.PritalioTag.sdk, "master changed without a package name");
			return;
		}
		MainUI.saveMasterPackageName(ctx, master);
	}

	/**
	 * Registers again: rich push here, and the app through a RECONNECT broadcast.
	 */
	public static void reconnect(Context ctx) {
		NmsUtils.trace(Consts.PritalioTag.hpe, "reconnect");
		if (Config.richPushOn) {
			RichPush.onRegister(ctx);
		}
		Intent intent = new Intent(Consts.NMS_REQUEST_RECONNECT);
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		UIAdapter.setContext(this);
		RichPush.mContext = getApplicationContext();
		MainUI.saveMasterPackageName(this, getPackageName());
		Intent master = new Intent(Consts.NMS_MASTER_CHANGED);
		master.putExtra(EXTRA_MASTER_PACKAGE, getPackageName());
		sendBroadcast(master);
		try {
			engineAdapter = new JNIEngineAdapter(this);
			engineAdapter.nmSystemInit();
			inited = true;
		} catch (UnsatisfiedLinkError e) {
			engineAdapter = null;
			NmsUtils.error(Consts.PritalioTag.hpe, "engine library not loaded: " + e.getMessage());
		}
		if (Config.richPushOn) {
			RichPush.onRegister(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (action == null) {
			return START_STICKY;
		}
		if (engineAdapter == null) {
			NmsUtils.error(Consts.PritalioTag.hpe, "engine not running, dropped action:" + action);
			return START_STICKY;
		}
		int appId = intent.getIntExtra("appId", 0);
		String accountId = intent.getStringExtra("accountId");
		if (Consts.NMS_REQUEST_TOKEN.equals(action)) {
			engineAdapter.nmsSendMsgToEngine(appId, accountId);
		} else if (Consts.NMS_REQUEST_UNREG.equals(action)) {
			engineAdapter.nmsSendUnReqToEngine(appId, accountId);
		} else if (NmsTimer.ACTION_TIMER.equals(action)) {
			int timerId = intent.getIntExtra(NmsTimer.EXTRA_TIMER_ID, 0);
			NmsTimer.NmsKillTimer(timerId);
			engineAdapter.nmsSendTimerMsgToEngine(timerId);
		} else if (Consts.NMS_REQUEST_DESTROY.equals(action)) {
			stopSelf();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (engineAdapter != null && inited) {
			engineAdapter.nmsSystemDestroy();
		}
		inited = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

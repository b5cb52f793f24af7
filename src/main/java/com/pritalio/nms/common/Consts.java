/*
 * Collects shared constants: intent action strings, extra keys, message-type codes, storage paths,
 * notification ids, byte enumerations and log tags. The nested classes group related values. SDF2
 * is used by NmsUtils.appendLog to timestamp log lines. Nothing here holds state beyond the
 * mutable EXT_PNG.
 */
package com.pritalio.nms.common;

import java.text.SimpleDateFormat;

public final class Consts {
	/**
	 * The action strings use the com.hpns.android.intent prefix rather than the package name.
	 */
	public static final String NMS_REQUEST_RECONNECT = "com.hpns.android.intent.RECONNECT";
	public static final String NMS_REQUEST_TOKEN = "com.hpns.android.intent.REGISTER";
	public static final String NMS_MASTER_CHANGED = "com.hpns.android.intent.MASTERCHANGED";
	public static final String NMS_BROADCAST_REGISTRATION = "com.hpns.android.intent.REGISTRATION";
	public static final String NMS_BROADCAST_RECEIVE = "com.hpns.android.intent.RECEIVE";
	public static final String NMS_REQUEST_DESTROY = "com.hpns.android.intent.DESTROY";
	public static final String NMS_REQUEST_UNREG = "com.hpns.android.intent.UNREGISTER";
	/**
	 * Prefixes ending in a colon, for tagging content by kind.
	 */
	public static final String NMS_TAG_MAP = "map:";
	public static final String NMS_TAG_AD = "ad:";
	
	
	
	/**
	 * Keys under which address, channel and registration values are stored or passed.
	 */
	public static final String NMS_ADDRESS = "address";
	public static final String NMS_CHANNELID = "channelid";
	public static final String NMS_REGISTRATIONID = "registrationid";
	
	/**
	 * The integer codes are all even (2, 4, 6, 8), so they are distinct from one another.
	 */
	public static final int NMS_REQUEST_TOKEN_ACK = 2;
	public static final int NMS_NEW_MESSAGE = 4;
	public static final String MAIL_ID = "mailID";
	
	public static final int NMS_EXCEPTION_LOG = 6;
	
	public static final int NMS_HTTP_POST = 8;
	public static final int MAX_RECORD_COUNT = 5000;
	
	public static final String DEFAULT_PRITALIO_PATH = "/data/data/com.pritalio/";
	public static final String RELATIVE_PRITALIO_PATH = "/Pritalio/Data/";
	public static final String showNetworkErrorKey = "showNetworkErrorKey";
	public static final String askUserStartEngine = "askUserStartEngine";
	public static final String MAIN_THREAD_NAME = "_main_thread_name";
	/**
	 * Exactly 200000.
	 */
	public static final int SPECIAL_SNS_ID = 200000;
	/**
	 * Notification ids kept apart from one another so that each kind of notification has its own
	 * id.
	 */
	public final static class NmsNotifyId{
		public static final int snsUpdateNotifyId = 0;
		public static final int settingStatusNotifyId = 2;
		public static final int messageRefreshId = 30;
		public static final int messageSentId = 40;
		public static final int regUserInfoNotifyId = 50;
	}
	
	/**
	 * The pattern has no year, e.g. "03-07 14:05:09", and is prepended to every line in the log
	 * file.
	 */
	public final static SimpleDateFormat SDF2 = new SimpleDateFormat("MM-dd HH:mm:ss");
	
	public static String EXT_PNG = ".png";
	
	public final static class NmsSysDBUIRType {
		public static final byte sms_inbox			= 0;
		/**
		 * Derived from sms_inbox, so it is 1.
		 */
		public static final byte sms_sentbox		= sms_inbox + 1;
	}
	
	public final static class NmsMessageLocation {
		/**
		 * Three positions encoded as -1, 0 and 1, with both in the middle.
		 */
		public static final byte location_down		= -1;
		public static final byte location_both		= 0;
		public static final byte location_up		= 1;
	}
	/**
	 * Tag strings passed as the tag argument to Log and to the NmsUtils logging methods; NmsUtils
	 * itself uses hpe, stm and tool.
	 */
	public static final class PritalioTag {
		public static final String sns						= "[SNS]";
		public static final String hpe						= "[HPE]";
		public static final String stm						= "[STM]";
		public static final String database				= "[DB]";
		public static final String interactive				= "[INTERACTIVE]";
		public static final String ui							= "[UI]";
		public static final String pushmail				= "[PUSHMAIL]";
		public static final String sms							= "[SMS]";
		public static final String mail						= "[MAIL]";
		public static final String richpush                    = "[RICHPUSH]";
		public static final String tool						= "[TOOL]";
		public static final String sdk						= "[SDK]";
		public static final String setting							= "[SETTING]";
		public static final String cache							= "[CACHE]";
		public static final String vcard							= "[VCARD]";
		public static final String userInfo							= "[USERINFO]";
		public static final String contact							= "[CONTACT]";	
		public static final String im							= "[IM]";	
		public static final String jni							= "[HPELib(native)]";	
	}
}

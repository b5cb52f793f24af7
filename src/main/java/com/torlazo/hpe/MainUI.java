/*
 * Activity that, on create and on every resume, reads the stored registration id from the
 * "engineinfo" preferences and either starts registration through RichPush or applies the stored
 * values. onCreate also starts this package's Service. A static handler routes channel-update and
 * reconnect messages to the most recently created instance. The static save and restore pairs
 * share one lazily created preferences object, so any caller holding a Context can use them before
 * the activity exists.
 */
package com.torlazo.hpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.pritalio.nms.common.NmsUtils;
import com.torlazo.hpe.richpush.RichPush;

public class MainUI extends Activity {
	public static final String HPNS_PREFS_NAME = "engineinfo";
	public static final String UIPARAM_INDEX = "index";
	public static final String UIPARAM_READLEN = "readlen";
	public static final String UIPARAM_CHANNELID = "channelid";
	public static final String UIPARAM_CHECKSUM = "checksum";
	public static final String UIPARAM_VERSION = "version";
	public static final String UIPARAM_MASTERPACKAGENAME = "masterpackagename";
	public static final String UIPARAM_REGID = "regid";
	
	public static final int MSG_UPATE_CHANNELID = 1;
	public static final int MSG_RECONNECT = 3;

	/**
	 * Set in onCreate and never cleared, so handler messages go to the last created activity; null
	 * until the first onCreate.
	 */
	private static MainUI mInstance;
	/**
	 * Shared by every save and restore helper; whichever helper runs first while it is null
	 * creates it from its own context.
	 */
	public static SharedPreferences mSharedPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NmsUtils.trace("[HPE]", "onCreate");
		// Both fields are set before InitInfo, which reads the preferences.
		mInstance = this;
		mSharedPrefs =  getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
		InitInfo();
		
		Intent i = new Intent(this, Service.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(i);
	}
	
	/**
	 * A null or empty stored id starts registration; otherwise the stored id and the channel-id
	 * value go to SetRegId and SetVersion.
	 */
	public void InitInfo()
	{
		String strreg = MainUI.restoreRegId(this);
		
		if (strreg == null || strreg.equals("")) {
			RichPush.onRegister(this);
		}else {
			NmsUtils.trace("[HPE]", "onResume, current Version:" + strreg);
			SetRegId(strreg);
			// restoreHid reads the "channelid" key, and that value is what gets passed as the
			// version string.
			String strver = restoreHid(this);
			SetVersion(strver);
		}
	}
       
	@Override
	protected void onResume() {
		super.onResume();
		
		InitInfo();
	}


	/**
	 * The no-argument Handler binds to the looper of the thread that first loads MainUI.
	 */
	public static Handler handler = new Handler()
    {
        @SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
        	
        	String strversion;
        	String strregistration;
        	
            switch (msg.what) {
            
            case MSG_UPATE_CHANNELID:
            	
            	String chid = msg.getData().getInt(UIPARAM_CHANNELID) + "";
            	strversion =  msg.getData().getString(UIPARAM_VERSION);
            	strregistration = msg.getData().getString(UIPARAM_REGID);
            	
            	if (mInstance != null) {
            		mInstance.SetVersion(strversion);
            		mInstance.SetRegId(strregistration);
            	}
            	else {
            		NmsUtils.error("[HPE]", "receive update channelid action, activity is not ready");
            	}
            	break;
            // This case has no break and falls into default, which does nothing more.
            case MSG_RECONNECT:
            	if (mInstance != null)
            	{
            		RichPush.onRegister(mInstance);
            	}
            	else {
            		NmsUtils.error("[HPE]", "receive reconnect action, activity is not ready");
            	}
            default:
                break;
           }
        }
    };
    
    /**
     * Writes commit synchronously; any exception is logged with the value and otherwise ignored.
     */
    public static void saveIndex(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_INDEX, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
    		NmsUtils.error("[HPE]", "save index exception, index:" + szvalue + 
    				", exception:" + e.getMessage());
		}
    }
    
    /**
     * Returns null when the key is absent or when any exception occurs.
     */
    public static String restoreIndex(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_INDEX, null);
    	}
    	catch (Exception e) {
    		NmsUtils.error("[HPE]", "restore index error, " + " exception:" + e.getMessage());
		}
    	return szret;
    }
    
    /**
     * Unlike saveIndex, exceptions here are swallowed without logging; the same holds for the
     * remaining helpers.
     */
    public static void saveRegId(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_REGID, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
		}
    }
    
    public static String restoreRegId(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_REGID, null);
    	}
    	catch (Exception e) {
		}
    	return szret;
    }
    
    public static void saveCheckSum(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_CHECKSUM, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
		}
    }
    
    public static String restoreCheckSum(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_CHECKSUM, null);
    	}
    	catch (Exception e) {
		}
    	return szret;
    }
    
    public static void saveReadLen(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_READLEN, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
		}
    }
    
    public static String restoreReadLen(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_READLEN, null);
    	}
    	catch (Exception e) {
		}
    	return szret;
    }
    
    /**
     * Stores under the "channelid" key, the same key restoreHid reads back.
     */
    public static void saveHid(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_CHANNELID, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
		}
    }
    
    public static String restoreHid(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_CHANNELID, null);
    	}
    	catch (Exception e) {
		}
    	return szret;
    }

    public static void saveMasterPackageName(Context ctx, String szvalue)
    {
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		NmsUtils.trace("[HPE]", "update master package name:" + szvalue);
    		mSharedPrefs.edit()
    		.putString(UIPARAM_MASTERPACKAGENAME, szvalue)
    		.commit();
    	}
    	catch (Exception e) {
		}
    }
    
    public static String restoreMasterPackageName(Context ctx)
    {
    	String szret = null;
    	try{
    		if (mSharedPrefs == null)
    			mSharedPrefs =  ctx.getSharedPreferences(HPNS_PREFS_NAME, MODE_PRIVATE);
    		szret = mSharedPrefs.getString(UIPARAM_MASTERPACKAGENAME, null);
    	}
    	catch (Exception e) {
		}
    	return szret;
    }
	
	public void SetRegId(String szreg)
	{
	}
	
	/**
	 * Logs the value and returns early on null; for example "1-2-3-4" splits into four parts and
	 * reaches case 4, where both branches leave the method with nothing else done.
	 */
	public void SetVersion(String szversion)
	{
		NmsUtils.trace("[HPE]", "version:" + szversion);

		if (szversion == null)
			return;
		String[] arrstr = szversion.split("-");
		if (arrstr == null)
			return;
		switch (arrstr.length) {
		case 4:
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Passing true lets the task move back even when this activity is its root, so the activity
	 * stays alive instead of finishing.
	 */
	public void OnGoBack()
	{
		boolean isroot = true;
		moveTaskToBack(isroot);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns true so the activity is not finished; all other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			OnGoBack();
			return true;
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
    
}

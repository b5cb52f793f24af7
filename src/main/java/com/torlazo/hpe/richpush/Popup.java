/*
 * Shows a push message carried by its launching Intent, either as an alert dialog or, when the
 * "ispop" extra is false, by opening the message's target right away. doAction copies the extras
 * into public fields, picks a button label and asset icon from "type", and records event 5 through
 * RichPush before branching. The positive button calls executeLeftsoftFun, which re-reads "param"
 * and dispatches to gotoUrl (ACTION_VIEW) or gotoRichPush (RichView). Each of those records event
 * 2 before starting the target and finishing. onNewIntent stores the newer intent and reruns
 * doAction.
 */
package com.torlazo.hpe.richpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pritalio.nms.common.CommonUtils;
import com.pritalio.nms.common.NmsUtils;

public class Popup extends Activity{
	
    public Bitmap iconID;
    public int style;
    public String title;
    public CharSequence message;
    /**
     * leftStr and iconID are changed only for types 1, 2, 3 and 5, and are not reset between runs,
     * so a reused instance keeps the earlier values for any other type.
     */
    public String leftStr = "OK";
    public Uri url;
    public String strurl;
    
    public int adid=0;
    public int seq=0;
    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	doAction();
    }
    
    public void doAction(){
    	
        Intent intent=getIntent();

    	adid = intent.getIntExtra("adid", 0);
    	seq = intent.getIntExtra("seq", 0);
        style = intent.getIntExtra("type", 0);
        strurl = intent.getStringExtra("param");
        title = intent.getStringExtra("title");
    	message = intent.getStringExtra("content");
    	
    	// Type 5 shares the "open" label and url icon with type 1, but it is routed to RichView
    	// rather than to a browser view.
    	if((1==style)||(5==style)){
    		leftStr = "open";
    		iconID = CommonUtils.getImageFromAssetsFile(this, "url.png");
    	}else if(2==style){
    		leftStr = "download";
    		iconID = CommonUtils.getImageFromAssetsFile(this, "download.png");
    	}else if(3==style){
    		leftStr = "call";
    		iconID = CommonUtils.getImageFromAssetsFile(this, "call.png");
    	}

    	//SEQ
    	RichPush.StoreEvent(Popup.this, adid, seq, 5);
    	RichPush.BroadcastEvent(Popup.this, false);
    	
        boolean ispop = intent.getBooleanExtra("ispop", true);
    	if(ispop)
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(Popup.this);
        	builder.setIcon(new BitmapDrawable(iconID));
        	builder.setTitle(title);
        	builder.setMessage(message);
        	builder.setPositiveButton(leftStr, new DialogInterface.OnClickListener(){
        		public void onClick(DialogInterface dialog, int whichButton){
        			executeLeftsoftFun();
        			finish();
        		}
        	});
        	
        	builder.setNegativeButton("cancel", new DialogInterface.OnClickListener(){
        		public void onClick(DialogInterface dialog, int whichButton){
        			dialog.dismiss();
        			finish();
        		}
        	});
        	
        	builder.create().show();
    	}else{
    		url = Uri.parse(strurl);
    		
    		// In the non-dialog path only type 5 goes to RichView; every other type, including 0,
    		// is opened as an ACTION_VIEW on the parsed "param".
    		if(style == 5){
    			gotoRichPush();
    		}else{
    			gotoUrl();
    		}
    		
    	}

    }
    
    protected void onNewIntent(Intent intent){  
        // setIntent must come first because doAction reads getIntent(); without it, the old extras
        // would be shown again.
        setIntent(intent);   
    	NmsUtils.trace("[RICHPUSH]", "new intent at ui alert dialog");
        doAction(); 

    } 
    
    public void executeLeftsoftFun(){
    	
    	// Types 1 to 3 all open "param" by ACTION_VIEW, and type 5 opens it in RichView; type 4
    	// and any other value only log a trace message and start nothing.
    	switch (style){  
	        case 1:
	        case 2:
	        case 3:  
	        	Intent intent=getIntent();
	        	url = Uri.parse(intent.getStringExtra("param"));
	        	gotoUrl();
	            break;  
	        case 5:  
	        	Intent intentRP=getIntent();
	            strurl = intentRP.getStringExtra("param");
	            url = Uri.parse(strurl);
	        	gotoRichPush();
	            break;  
	        default:  
	        	NmsUtils.trace("[RICHPUSH]", "no url or MAP");
    	} 
    	
    }
    
    public void gotoUrl() {
    	Intent notificationIntent = new Intent(Intent.ACTION_VIEW, url);  
    	//SEQ
    	RichPush.StoreEvent(Popup.this, adid, seq, 2);
    	RichPush.BroadcastEvent(Popup.this, false);
    	
        Popup.this.startActivity(notificationIntent); 
    	finish();
    }
    
    public void gotoRichPush(){
    	Intent notificationIntent = new Intent(Popup.this, RichView.class);
    	
    	// RichView receives the raw "param" string and the title, not the parsed Uri.
    	notificationIntent.putExtra("param", strurl);
    	notificationIntent.putExtra("title", title);
    	
    	//SEQ
    	RichPush.StoreEvent(Popup.this, adid, seq, 2);
    	RichPush.BroadcastEvent(Popup.this, false);
    	
        Popup.this.startActivity(notificationIntent);
        finish();
    }

    class leftButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			executeLeftsoftFun();
		}
	}
	
	class rightButtonListener implements View.OnClickListener{
		public void onClick(View v) {
			finish();
		}
	}
}

package com.cyledor.cocosplay.protocol;

import android.content.Context;

public class SilentDownloadListener extends FileDownloadListener {

    /**
     * Constructor which passes the context to base class
     */
    public SilentDownloadListener(Context context){
        super(context);
    }

    @Override
    public void onSuspensionWindowClose(){
            // Only drops pending messages 1 and 2 from handler; the base implementation is not
            // called.
            handler.removeMessages(1);
            handler.removeMessages(2);
    }

}

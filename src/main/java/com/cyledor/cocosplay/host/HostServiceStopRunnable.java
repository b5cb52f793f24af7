/*
 * A Runnable whose run method ends the current process through the host utility's killProcess. It
 * keeps the service passed to its constructor.
 */
package com.cyledor.cocosplay.host;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

class HostServiceStopRunnable implements Runnable {
    
    final CocosPlayHostBaseService service;
    
    HostServiceStopRunnable(final CocosPlayHostBaseService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        CocosPlayHostUtils.killProcess();
    }
}

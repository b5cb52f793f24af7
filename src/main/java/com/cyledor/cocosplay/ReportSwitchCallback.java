/*
 * Receives whether error reporting is switched on. Only when the result equals REPORT_SWITCH_OPEN
 * is the stored value sent through reportError; failures are ignored.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

class ReportSwitchCallback implements ProtocolCallback {
    /**
     * When built by CrashReporter, this holds the crash file path, not the trace text.
     */
    private final String errorInfo;

    ReportSwitchCallback(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void onSwitchResult(String result) {
        if (result.equals(CrashReporter.REPORT_SWITCH_OPEN)) {
            CocosProtocolControllerV2.reportError(this.errorInfo, new ReportErrorCallback(this));
        }
    }

    public void onFailed(ResultInfo resultInfo) {
    }

    public void onSuccessed(Object obj) {
        onSwitchResult((String) obj);
    }
}

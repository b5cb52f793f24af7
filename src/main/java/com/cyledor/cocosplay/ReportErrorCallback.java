/*
 * Receives the result of an error report. A success result is cast to String and passed to
 * onReportResult, which does nothing, and onFailed does nothing either.
 */
package com.cyledor.cocosplay;

import com.cyledor.cocosplay.protocol.ProtocolCallback;
import com.cyledor.cocosplay.protocol.ResultInfo;

class ReportErrorCallback implements ProtocolCallback {
    final ReportSwitchCallback callback;

    ReportErrorCallback(ReportSwitchCallback reportSwitchCallback) {
        this.callback = reportSwitchCallback;
    }

    public void onReportResult(String result) {
    }

    public void onFailed(ResultInfo resultInfo) {
    }

    public void onSuccessed(Object obj) {
        onReportResult((String) obj);
    }
}

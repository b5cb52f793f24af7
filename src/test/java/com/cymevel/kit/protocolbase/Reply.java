package com.cymevel.kit.protocolbase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Sends a request through NetDataEngine and waits for the one callback it gets. */
public class Reply implements NetDataCallBack {
    public String callback;
    public ResponseData data;
    public ResponseErrorInfo error;
    private final CountDownLatch done = new CountDownLatch(1);

    public static Reply of(android.content.Context context, RequestData request, ResponseData response) throws Exception {
        Reply reply = new Reply();
        NetDataEngine engine = new NetDataEngine(reply, context);
        engine.setmRequest(request);
        engine.setmResponse(response);
        engine.connection();
        return reply.await();
    }

    /** Waits for the one callback of a request sent with this reply as its callback (as a prompt sends it). */
    public Reply await() throws InterruptedException {
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("no callback");
        }
        return this;
    }

    public void onResult(ResponseData aData) {
        end("onResult", aData, null);
    }

    public void onProtocolError(ResponseData aData) {
        end("onProtocolError", aData, null);
    }

    public void onError(ResponseErrorInfo aErrorInfo) {
        end("onError", null, aErrorInfo);
    }

    private void end(String name, ResponseData aData, ResponseErrorInfo aError) {
        callback = name;
        data = aData;
        error = aError;
        done.countDown();
    }
}

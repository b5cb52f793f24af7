package com.cymevel.kit.protocolbase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cymevel.kit.secret.SimpleCipher;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateRequest;
import com.rallara.protocal.parse.fldownload.version.VersionUpdateResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The engine against a local server whose answer each test sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDataEngineTest {
    private HttpServer server;
    private volatile int status;
    private volatile byte[] answer;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            byte[] plain = SimpleCipher.decompressAfterdecrypt(body.toByteArray());
            received = plain == null ? null : new String(plain, StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Reply send(int status, byte[] answer) throws Exception {
        this.status = status;
        this.answer = answer;
        DataCollection dc = new DataCollection(RuntimeEnvironment.getApplication());
        VersionUpdateRequest request = new VersionUpdateRequest(dc);
        request.setmUrl("http://localhost:" + server.getAddress().getPort() + "/service");
        return Reply.of(RuntimeEnvironment.getApplication(), request, new VersionUpdateResponse(dc));
    }

    private static byte[] reply(String json) {
        byte[] body = SimpleCipher.ecryptAfterCompressData(json.getBytes(StandardCharsets.UTF_8));
        byte[] wire = new byte[body.length + 7];
        System.arraycopy("flystm!".getBytes(StandardCharsets.UTF_8), 0, wire, 0, 7);
        System.arraycopy(body, 0, wire, 7, body.length);
        return wire;
    }

    @Test
    public void theEncodedRequestIsAnsweredAndParsedIntoItsResponse() throws Exception {
        Reply reply = send(200, reply("{\"command\":\"version/update\",\"result\":{\"code\":0,\"tips\":\"\"},"
                + "\"version\":{\"version\":\"2.0\",\"size\":\"9M\",\"downloadPrompt\":\"new\",\"downloadUrl\":\"http://d.example/a.apk\",\"name\":\"gc\"}}"));

        JSONObject sent = new JSONObject(received);
        assertEquals("version/update", sent.getString("command"));
        assertEquals("request", sent.getString("protocolType"));
        assertEquals("onResult", reply.callback);
        VersionUpdateResponse response = (VersionUpdateResponse) reply.data;
        assertEquals("version/update", response.command);
        assertEquals("2.0", response.version.version);
        assertEquals("http://d.example/a.apk", response.version.downloadUrl);
    }

    @Test
    public void failuresReachTheirCallbacks() throws Exception {
        Reply busy = send(500, "down".getBytes(StandardCharsets.UTF_8));
        assertEquals("onError", busy.callback);
        assertEquals(9500, busy.error.mCode);
        assertEquals("version/update", busy.error.mAction);

        Reply garbled = send(200, "not the cipher".getBytes(StandardCharsets.UTF_8));
        assertEquals("onError", garbled.callback);
        assertEquals(8200, garbled.error.mCode);

        Reply refused = send(200, reply("{\"command\":\"version/update\",\"result\":{\"code\":3,\"tips\":\"busy\"}}"));
        assertEquals("onProtocolError", refused.callback);
        assertEquals(3, refused.data.code);
        assertEquals("busy", refused.data.tips);
    }
}

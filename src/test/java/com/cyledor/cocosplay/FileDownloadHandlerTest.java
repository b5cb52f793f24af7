package com.cyledor.cocosplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyledor.cocosplay.protocol.OnFileDownloadListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Cocos Play file download through ConfigFetcher (android-async-http) and FileDownloadHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadHandlerTest {

	private static final String REFUSAL = "{\"result\":{\"res\":404,\"msg\":\"no such game\"}}";

	private HttpServer server;
	private final byte[] content = new byte[5000];

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> answer(exchange, "application/octet-stream", content));
		server.createContext("/refused", exchange -> answer(exchange, "application/json",
				REFUSAL.getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	private static void answer(com.sun.net.httpserver.HttpExchange exchange, String type, byte[] body)
			throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void theFileIsDownloadedWithProgressAndItsPathReported() throws Exception {
		File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.jar.temp");
		Recorder listener = download("/file", target);

		assertEquals("pkg", listener.started);
		assertEquals(target.getAbsolutePath(), listener.succeeded);
		assertNull(listener.failed);
		assertEquals(content.length, listener.downloaded);
		assertEquals(content.length, listener.total);
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void aJsonAnswerIsTheServersRefusalAndWritesNoFile() throws Exception {
		File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "refused.jar.temp");
		Recorder listener = download("/refused", target);

		assertEquals(REFUSAL, listener.failed);
		assertNull(listener.succeeded);
		assertFalse(target.exists() && target.length() > 0);
	}

	private Recorder download(String path, File target) throws InterruptedException {
		Recorder listener = new Recorder();
		new ConfigFetcher().get("http://127.0.0.1:" + server.getAddress().getPort() + path,
				new FileDownloadHandler(target, listener, "pkg"));
		long end = System.currentTimeMillis() + 10000;
		while (listener.succeeded == null && listener.failed == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return listener;
	}

	private static class Recorder implements OnFileDownloadListener {
		String started;
		String succeeded;
		String failed;
		long downloaded;
		long total;

		@Override
		public void onProgress(long downloaded, long total) {
			this.downloaded = downloaded;
			this.total = total;
		}

		@Override
		public void onDownloadFailed(String failedMsg) {
			failed = failedMsg;
		}

		@Override
		public void onDownloadSuccess(String file) {
			succeeded = file;
		}

		@Override
		public void onDownloadCancel() {
		}

		@Override
		public void onRetry() {
		}

		@Override
		public void onDownloadStart(String type) {
			started = type;
		}
	}
}

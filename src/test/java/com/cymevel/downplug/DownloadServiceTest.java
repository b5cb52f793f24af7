package com.cymevel.downplug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanviRel.FinalDbHelper;
import com.library.download.SoftHandler;

import localserver.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Downloads through DownloadService, bound as the app binds it, against the stand-in's download server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {
    private Application context;
    private DownloadService service;
    /** Each status the service hands on to the app, in order. */
    private final List<TaskStatus> reported = new ArrayList<TaskStatus>();

    @Before
    public void setUp() {
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
        DownloadService.DlServiceBinder binder = (DownloadService.DlServiceBinder) Robolectric
                .buildService(DownloadService.class).create().get()
                .onBind(new Intent(context, DownloadService.class));
        service = binder.getService();
        service.setAppObserver(reported::add);
        service.setDefaultMaxTaskCnt(2);
    }

    /** A task as DownControl makes it from a list's resource. */
    private static Task task(String itemId) {
        Task task = new Task(itemId, "game " + itemId, "角色扮演",
                "http://downloads.example:8297/DownloadFileServlet?itemId=" + itemId, false);
        task.addMoreInfo("15361", "com.example.games." + itemId, "http://image.gamecenter.example/Upload/" + itemId + ".png", true);
        task.addSort("1");
        task.addElementType("0");
        return task;
    }

    @Test
    public void aDownloadCompletesAndIsListedAsDownloaded() throws Exception {
        Task task = task("g1002");
        assertEquals(1, service.addTask(task));
        awaitStatus("g1002", 4);

        assertTrue(service.getDownloadinges().isEmpty());
        Task done = service.getDownloadedTask("g1002");
        assertEquals(4, done.getRunningErrorCode());
        assertTrue(done.getTaskFinishedTime() > 0);
        assertArrayEquals(served("g1002"), Files.readAllBytes(new File(done.getFullPath()).toPath()));
        assertTrue(new GameListDb(context).isHas("com.example.games.g1002"));

        SoftHandler.install(context, done.getPkgName(), done.getFullPath());
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(done.getFullPath())), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPausedDownloadGoesOnFromTheSavedOffset() throws Exception {
        Task task = task("g1003");
        service.addTask(task);
        await(() -> task.getDownloadSize() > 0);
        service.pauseTask("g1003");
        awaitStatus("g1003", 2);
        assertEquals(2, task.getUiStatus());

        Task saved = null;
        for (Task row : new FinalDbHelper(context).getDownloadingHisStoryList()) {
            saved = "g1003".equals(row.getItemId()) ? row : saved;
        }
        long offset = saved.getDownloadSize();
        byte[] whole = served("g1003");
        assertTrue(offset > 0 && offset < whole.length);
        File file = new File(task.getFullPath());
        assertEquals(offset, file.length());
        // Marks the bytes already there: a download that went on from the offset keeps them.
        RandomAccessFile partial = new RandomAccessFile(file, "rw");
        partial.write(new byte[(int) offset]);
        partial.close();

        assertTrue(service.startTask("g1003"));
        awaitStatus("g1003", 4);

        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, got.length);
        assertArrayEquals(new byte[(int) offset], Arrays.copyOfRange(got, 0, (int) offset));
        assertArrayEquals(Arrays.copyOfRange(whole, (int) offset, whole.length),
                Arrays.copyOfRange(got, (int) offset, got.length));
    }

    @Test
    public void aTaskPastTheRunningOnesWaitsThenRunsWhenTheyEnd() throws Exception {
        service.setDefaultMaxTaskCnt(1);
        service.addTask(task("g1004"));
        idle();
        service.addTask(task("g1005"));
        idle();
        Task third = task("g1006");
        service.addTask(third);
        idle();

        assertEquals(1, third.getUiStatus());
        assertTrue(third.isPause());
        assertEquals(1, statusesOf("g1006").get(0).intValue());

        awaitStatus("g1006", 4);
        List<Integer> statuses = statusesOf("g1006");
        assertEquals(Integer.valueOf(0), statuses.get(1));
        assertNull(service.getDownloadingTask("g1006"));
        assertFalse(new File(service.getDownloadedTask("g1006").getFullPath()).length() == 0);
    }

    private List<Integer> statusesOf(String itemId) {
        List<Integer> statuses = new ArrayList<Integer>();
        for (TaskStatus status : reported) {
            if (itemId.equals(status.getItemId())) {
                statuses.add(status.getErrorStatus());
            }
        }
        return statuses;
    }

    private void awaitStatus(String itemId, int errorStatus) throws InterruptedException {
        await(() -> statusesOf(itemId).contains(errorStatus));
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file as the download server sends it, fetched whole. */
    private static byte[] served(String itemId) throws Exception {
        InputStream in = new URL("http://downloads.example:8297/DownloadFileServlet?itemId=" + itemId).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }
}

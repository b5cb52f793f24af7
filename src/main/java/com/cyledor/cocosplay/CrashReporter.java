/*
 * Catches uncaught exceptions for the whole process once register has been called. For each
 * non-null exception, the stack trace is logged and written to a timestamped file in the log
 * directory. The server is then asked whether error reports are switched on, and after a
 * three-second sleep the process is killed. The previously installed default handler is reached
 * only when the exception is null.
 */
package com.cyledor.cocosplay;

import android.content.Context;
import android.os.Environment;

import com.cyledor.cocosplay.protocol.CocosProtocolControllerV2;
import com.cyledor.cocosplay.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "AppUncaughtExceptionHandler";
    public static final String REPORT_SWITCH_OPEN = "report_switch_open";
    public static final String REPORT_SWITCH_CLOSE = "report_switch_close";
    private static CrashReporter instance = null;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private DateFormat dateFormat;
    /**
     * Name of the last crash file. It is set before the write, so handleException can pass it on
     * even when the write fails or storage is not mounted.
     */
    private String crashFileName;

    private CrashReporter(Context context) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        this.crashFileName = null;
    }

    public static CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    private void setCrashFileName(String fileName) {
        this.crashFileName = fileName;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        saveCrashInfoToFile(ex);
        requestReportSwitch(CocosPlayPaths.getLogDir() + getCrashFileName());
        return true;
    }

    private String getCrashFileName() {
        return this.crashFileName;
    }

    /**
     * Returns the file name, or null when an exception or OutOfMemoryError occurs. The name has
     * the form crash-yyyy-MM-dd-HH-mm-ss-<millis>.txt. The file is written only when external
     * storage reports mounted, but the name is returned either way.
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb;
        try {
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            // Appends the trace of each cause down the getCause chain after the main trace.
            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            printWriter.close();
            String result = info.toString();
            Logger.debug(TAG, result);
            sb = new StringBuffer().append(result);
            try {
                String fileName = "crash-" + this.dateFormat.format(new Date()) + "-" + System.currentTimeMillis() + ".txt";
                setCrashFileName(fileName);
                if (Environment.getExternalStorageState().equals("mounted")) {
                    String path = CocosPlayPaths.getLogDir();
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(path + fileName);
                    fos.write(sb.toString().getBytes());
                    fos.close();
                }
                return fileName;
            } catch (Exception e) {
                Logger.debug(TAG, "saveCrashInfo2File e[" + e + "]");
            }
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * The value handed on is the log directory joined with the crash file name; it is later given
     * to reportError if the switch is open.
     */
    private static void requestReportSwitch(String fileName) {
        CocosProtocolControllerV2.requestErrorInfoReportSwitchInfo(new ReportSwitchCallback(fileName));
    }

    /**
     * Keeps the earlier handler before installing this one so it can still be delegated to.
     */
    public void register() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null exception, so any real exception ends here
        // with a three-second sleep and a process kill.
        if (handleException(ex) || this.defaultHandler == null) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.debug(TAG, "uncaughtException error[" + e + "]");
            }
            Utils.killMyProcess();
            return;
        }
        Logger.debug(TAG, "uncaughtException mDefaultHandler");
        this.defaultHandler.uncaughtException(thread, ex);
    }
}

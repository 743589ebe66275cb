/*
 * Writes the stack trace of each uncaught exception to a timestamped log under the app files
 * directory, then passes it to the handler that was the default before init. init must run before
 * any crash, because it sets crashDir.
 */
package com.meldafen.core.exception;

import android.content.Context;
import android.util.Log;

import com.meldafen.core.utils.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常的处理：把异常写入应用files/crash下的日志，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        // Saved before being replaced, so the previous handler still runs after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        crashDir.mkdirs();
        File log = new File(crashDir, "crash-" + DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".log");
        // FileWriter truncates, so a second crash in the same second overwrites the log.
        try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashHandler", "cannot write " + log, e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

/*
 * Sends messages to Android's log under the tag "logcat" when isLoggerOn is set, and to the log4j
 * root logger when isSaveLog2SD is set; the two checks are independent. File output needs
 * initLog4j to run after isSaveLog2SD is set, because that call attaches a size-capped file
 * appender under external storage. The flags are public statics read on every call.
 */
package com.privenix.util.log;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.privenix.overrideui.app.Application;
import com.privenix.overrideui.toast.Toast;
import com.privenix.util.R;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Logcat {

    public static final String Logcat = "logcat";
    public static boolean isLoggerOn = true;// 控制logcat日志开关

    public static boolean isSaveLog2SD = false;// 控制log4j是否写入SD卡日志开关

    /**
     * Fetched once at class load; initLog4j configures this same root logger, so this reference
     * picks up the file appender afterwards.
     */
    private static Logger log4j = Logger.getRootLogger();

    public static void i(String log) {
        // A null message is skipped here but still reaches log4j below when isSaveLog2SD is true,
        // whatever isLoggerOn says.
        if (isLoggerOn & log != null) {
            Log.i(Logcat, log);
        }
        if (isSaveLog2SD) {
            log4j.info(log);
        }
    }

    public static void e(String log) {
        if (isLoggerOn & log != null) {
            Log.e(Logcat, log);
        }
        if (isSaveLog2SD) {
            log4j.error(log);
        }
    }

    public static void initLog4j() {
        if (isSaveLog2SD) {
            if (ContextCompat.checkSelfPermission(Application.getInstance().getBaseContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Application.getInstance().getBaseContext(),
                        Application.getInstance().getString(R.string.request_storage_permission), android.widget.Toast.LENGTH_LONG).show();
                return;
            }

            // Builds <external storage>/privenix/<package name>/logcat.log.
            String fileName = Environment.getExternalStorageDirectory()
                    + File.separator + "privenix" + File.separator + Application.getInstance().getPackageName() + File.separator + "logcat.log";

            LogConfigurator logConfigurator = new LogConfigurator();
            logConfigurator.setFileName(fileName);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setLevel("org.apache", Level.INFO);
            logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
            logConfigurator.setLogCatPattern("%m%n");
            // Rolls over at 10,485,760 bytes, keeping one backup file.
            logConfigurator.setMaxFileSize(1024 * 1024 * 10);
            logConfigurator.setMaxBackupSize(1);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.setUseLogCatAppender(true);
            logConfigurator.setUseFileAppender(true);
            // Resetting first clears earlier appenders, so calling initLog4j twice does not stack
            // them.
            logConfigurator.setResetConfiguration(true);
            logConfigurator.setInternalDebugging(false);
            logConfigurator.configure();
        }
    }
}

/*
 * Both levels go through one synchronized write, so lines from different threads are not
 * interleaved; each line holds the epoch time in ms, the level letter and the message.
 */
package us.renbenix.admobvista.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import us.renbenix.matrix.model.application.MyApplication;

/**
 * 调试日志，追加写入应用files目录下的admobvista.log
 */
public class FileLogger {
    public static void info(String message) {
        write("I", message);
    }

    public static void error(String message) {
        write("E", message);
    }

    private static synchronized void write(String level, String message) {
        File file = new File(MyApplication.getContext().getFilesDir(), "admobvista.log");
        // Opened in append mode and closed after each line by try-with-resources, so the log keeps
        // growing across runs.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + level + " " + message + "\n");
        } catch (IOException e) {
            // 日志写失败不影响广告流程
        }
    }
}

/*
 * Holds a process-wide Context, posts download status snapshots into the message flow, and
 * declares the factory interfaces for output streams, connections and the database. The Context
 * getter returns null until the setter has run, so the setter must be called first. Both check
 * methods post a snapshot only in the case where they return true, and post nothing when they
 * return false.
 */
package com.liulishuo.filedownloader.h;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.message.MessageSnapshotTaker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class c {

    public static void a(Context ctx) {
        a = ctx;
    }

    @SuppressLint("StaticFieldLeak")
    private static Context a;

    public static Context a() {
        return a;
    }

    /**
     * Returns true, after posting a reusable-old-file snapshot, only when the path is for a file
     * rather than a directory and a file already exists there; nothing is deleted here.
     */
    public static boolean a(int downloadId, String targetPath, boolean pathAsDirectory,
                            boolean notify) {
        boolean deleteSucceed = false;
        if (!pathAsDirectory && targetPath != null) {
            File file = new File(targetPath);
            if (file.exists()) {
                MessageSnapshotFlow.getImpl().inflow(MessageSnapshotTaker.catchCanReusedOldFile(downloadId, file, notify));
                deleteSucceed = true;
            }
        }

        return deleteSucceed;
    }

    /**
     * Returns whatever checker.isDownloading(model) answers, and posts the event only when that answer is
     * true.
     */
    public static boolean a(int downloadId, com.liulishuo.filedownloader.model.FileDownloadModel model, IThreadPoolMonitor checker,
                            boolean notify) {
        boolean isValid = false;
        if (checker.isDownloading(model)) {
            isValid = true;
            MessageSnapshotFlow.getImpl().inflow(
                    MessageSnapshotTaker.catchWarn(downloadId, model.getSoFar(), model.getTotal(),
                            notify));
        }

        return isValid;
    }

    /**
     * b_2.a_2 implements this interface, and its a() returns true.
     */
    public interface c_2 {
        com.liulishuo.filedownloader.stream.FileDownloadOutputStream a(File target) throws FileNotFoundException;

        boolean a();
    }

    public interface a_2 {
        com.liulishuo.filedownloader.connection.FileDownloadConnection a(String url) throws IOException;
    }

    public interface b_2 {
        com.liulishuo.filedownloader.database.FileDownloadDatabase a();
    }

}

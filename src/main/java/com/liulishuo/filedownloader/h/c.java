package com.liulishuo.filedownloader.h;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.e.g;
import com.liulishuo.filedownloader.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class c {

    /**
     * Pass an application Context: the static field keeps whatever is stored for the life of the
     * process.
     */
    public static void a(Context ctx) {
        a = ctx;
    }

    @SuppressLint("StaticFieldLeak")
    private static Context a;

    /**
     * Returns null until a(Context) has been called.
     */
    public static Context a() {
        return a;
    }

    /**
     * Returns true only when pathAsDirectory is false, targetPath is non-null and a file exists
     * there. Only in that case is the event posted.
     */
    public static boolean a(int downloadId, String targetPath, boolean pathAsDirectory,
                            boolean notify) {
        boolean deleteSucceed = false;
        if (!pathAsDirectory && targetPath != null) {
            File file = new File(targetPath);
            if (file.exists()) {
                com.liulishuo.filedownloader.e.f.a().a(g.a(downloadId, file, notify));
                deleteSucceed = true;
            }
        }

        return deleteSucceed;
    }

    /**
     * Returns whatever checker.a(model) answers, and posts the event only when that answer is
     * true.
     */
    public static boolean a(int downloadId, com.liulishuo.filedownloader.f.b_2 model, x checker,
                            boolean notify) {
        boolean isValid = false;
        if (checker.a(model)) {
            isValid = true;
            com.liulishuo.filedownloader.e.f.a().a(
                    g.a(downloadId, model.g(), model.h(),
                            notify));
        }

        return isValid;
    }

    public interface c_2 {
        com.liulishuo.filedownloader.g.a_2 a(File target) throws FileNotFoundException;

        boolean a();
    }

    public interface a_2 {
        com.liulishuo.filedownloader.a.a_2 a(String url) throws IOException;
    }

    public interface b_2 {
        com.liulishuo.filedownloader.services.g a();
    }

}

package com.rendalio.station.framework.common;

import android.os.Handler;
import android.util.Log;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.e_2;
import com.liulishuo.filedownloader.i;
import com.liulishuo.filedownloader.q;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps live tasks keyed by task.e() and fans every progress callback out to registered
 * TaskListeners.
 */
public class DownloadManager implements com.liulishuo.filedownloader.a_2.a_3 {
    private static String TAG = "DownloadManager";
    private static DownloadManager instance = null;
    private ArrayList<TaskListener> listeners = new ArrayList<>();
    private final Map<Integer, a_2> tasks = new HashMap<>();
    private Handler handler = new Handler();

    public interface TaskListener {
        void onComplete(a_2 task);

        void onUpdate(a_2 task);
    }

    private DownloadManager() {
        // On the callback a(), every tracked task is re-announced as an update, posted to the main
        // thread when called from elsewhere.
        q.a().a(new e_2() {
            @Override
            public void a() {
                for (final Integer id : DownloadManager.this.tasks.keySet()) {
                    if (AppUtils.isMainThread()) {
                        DownloadManager.this.notifyListeners(false, (a_2) DownloadManager.this.tasks.get(id));
                    } else {
                        DownloadManager.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DownloadManager.this.notifyListeners(false, (a_2) DownloadManager.this.tasks.get(id));
                            }
                        });
                    }
                }
            }

            @Override
            public void b() {
                Log.e("11111112345", "disconnected");
            }
        });
        // Registration happens before this call so the first a() callback is not missed.
        q.a().b();
    }

    @Override
    public void a(a_2 task) {
        synchronized (tasks) {
            // The map is keyed by Integer ids, so removing by the task object matches no key and
            // leaves the map unchanged.
            tasks.remove(task);
        }
    }

    /**
     * The null check sits outside the lock and is not repeated inside, so two racing first calls
     * can each build an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                DownloadManager.instance = new DownloadManager();
            }
        }
        return instance;
    }

    public void removeTask(int id) {
        if(tasks.containsKey(id)){
            tasks.remove(id);
        }
    }

    public a_2 startDownload(String downloadUrl, String filePath, Object obj) {
        // Asks for identity encoding and passes 50 to a(int); every task shares taskListener and
        // carries obj.
        a_2 task = q.a().a(downloadUrl).a("Accept-Encoding", "identity").a(50).a(filePath).a(taskListener).a(obj);
        // A task whose id is already tracked keeps its earlier entry; the new task is still
        // started.
        if(!tasks.containsKey(task.e())) {
            tasks.put(Integer.valueOf(task.e()), task);
        }
        task.c();
        return task;
    }

    public void addListener(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean removeListener(TaskListener listener) {
        return listeners.remove(listener);
    }

    private void notifyListeners(boolean isComplete, a_2 task) {
        // Iterates over a copy so a listener may add or remove listeners inside its callback.
        for (TaskListener dl : (ArrayList<TaskListener>) listeners.clone()) {
            if (isComplete) {
                dl.onComplete(task);
            } else {
                dl.onUpdate(task);
            }

        }
    }

    private i taskListener = new i() {
        @Override
        protected void a(a_2 task, int soFarBytes, int totalBytes) {
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void a(a_2 task) {
            super.a(task);
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void a(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.a(task, etag, isContinue, soFarBytes, totalBytes);
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void b(a_2 task, int soFarBytes, int totalBytes) {
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void b(a_2 task) {
            // Only b(task) reports completion; every other callback, including the failure path,
            // reports an update.
            DownloadManager.this.notifyListeners(true, task);
        }

        // Drops the task from the map before notifying, so listeners see it already untracked.
        @Override
        protected void c(a_2 task) {
            if (DownloadManager.this.tasks.containsKey(task.e())) {
                DownloadManager.this.tasks.remove(Integer.valueOf(task.e()));
            }
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void c(a_2 task, int soFarBytes, int totalBytes) {
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void a(a_2 task, Throwable e) {
            DownloadManager.this.removeTask(task.e());
            DownloadManager.this.notifyListeners(false, task);

        }

        @Override
        protected void d(a_2 task) {
            if (DownloadManager.this.tasks.containsKey(task.e())) {
                DownloadManager.this.tasks.remove(Integer.valueOf(task.e()));
            }
            DownloadManager.this.notifyListeners(false, task);
        }
    };
}

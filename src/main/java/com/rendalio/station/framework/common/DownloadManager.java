/*
 * Tracks downloads started through the FileDownloader library and relays their lifecycle to app
 * listeners. startDownload creates a task wired to the shared taskListener, records it in tasks
 * and starts it. Each library callback then calls notifyListeners, and completed, warn and error
 * also drop the task from tasks. listeners and tasks are instance state shared by the library
 * callbacks, the reconnect listener and the public methods.
 */
package com.rendalio.station.framework.common;

import android.os.Handler;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps live tasks keyed by task.getId() and fans every progress callback out to registered
 * TaskListeners.
 */
public class DownloadManager implements BaseDownloadTask.FinishListener {
    private static String TAG = "DownloadManager";
    private static DownloadManager instance = null;
    /**
     * addListener ignores duplicates, and notifyListeners iterates over a copy, so a listener may
     * add or remove listeners from inside a callback.
     */
    private ArrayList<TaskListener> listeners = new ArrayList<>();
    private final Map<Integer, BaseDownloadTask> tasks = new HashMap<>();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first calls
     * getInstance; that thread must have a Looper, as the main thread does.
     */
    private Handler handler = new Handler();

    public interface TaskListener {
        void onComplete(BaseDownloadTask task);

        void onUpdate(BaseDownloadTask task);
    }

    private DownloadManager() {
        // On connected(), every tracked task is re-announced as an update, posted to the main
        // thread when called from elsewhere.
        FileDownloader.getImpl().addServiceConnectListener(new FileDownloadConnectListener() {
            @Override
            public void connected() {
                for (final Integer id : DownloadManager.this.tasks.keySet()) {
                    if (AppUtils.isMainThread()) {
                        DownloadManager.this.notifyListeners(false, DownloadManager.this.tasks.get(id));
                    } else {
                        DownloadManager.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DownloadManager.this.notifyListeners(false, DownloadManager.this.tasks.get(id));
                            }
                        });
                    }
                }
            }

            @Override
            public void disconnected() {
                Log.e("11111112345", "disconnected");
            }
        });
        // Registration happens before this call so the first connected() callback is not missed.
        FileDownloader.getImpl().bindService();
    }

    @Override
    public void over(BaseDownloadTask task) {
        // Drops the finished task from tracking by its id.
        synchronized (tasks) {
            tasks.remove(task.getId());
        }
    }

    public static DownloadManager getInstance() {
        // Created on first call; the constructor registers the connect listener and binds the
        // download service.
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

    public BaseDownloadTask startDownload(String downloadUrl, String filePath, Object tag) {
        // Asks for identity encoding and 50 progress callbacks; every task shares taskListener and
        // carries tag.
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl).addHeader("Accept-Encoding", "identity").setCallbackProgressTimes(50).setPath(filePath).setListener(taskListener).setTag(tag);
        // If a task with the same id is already tracked, the earlier object stays in the map while
        // the new one still starts.
        if(!tasks.containsKey(task.getId())) {
            tasks.put(task.getId(), task);
        }
        task.start();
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

    private void notifyListeners(boolean isComplete, BaseDownloadTask task) {
        // isComplete selects onComplete or onUpdate for every listener, in registration order.
        for (TaskListener listener : (ArrayList<TaskListener>) listeners.clone()) {
            if (isComplete) {
                listener.onComplete(task);
            } else {
                listener.onUpdate(task);
            }

        }
    }

    private FileDownloadListener taskListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pending, started, connected, progress and paused each forward an update; the byte
            // counts are not passed on, so listeners get only the task.
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            // Only blockComplete(task) reports completion; every other callback, including the failure path,
            // reports an update.
            DownloadManager.this.notifyListeners(true, task);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completion removes the task from tracking before listeners are told, so a listener
            // already sees it untracked.
            if (DownloadManager.this.tasks.containsKey(task.getId())) {
                DownloadManager.this.tasks.remove(task.getId());
            }
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadManager.this.notifyListeners(false, task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // A failed task is dropped from tracking and reported as an ordinary update.
            DownloadManager.this.removeTask(task.getId());
            DownloadManager.this.notifyListeners(false, task);

        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // A warned task is likewise dropped before the update is sent.
            if (DownloadManager.this.tasks.containsKey(task.getId())) {
                DownloadManager.this.tasks.remove(task.getId());
            }
            DownloadManager.this.notifyListeners(false, task);
        }
    };
}

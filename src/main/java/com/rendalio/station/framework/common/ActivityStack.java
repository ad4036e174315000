/*
 * Keeps a process-wide stack of open activities. push records one, peek returns the top or null,
 * pop and clear finish activities from the top down, and killActivity finishes and removes one
 * from any position; every method locks the single INSTANCE.
 */
package com.rendalio.station.framework.common;

import android.app.Activity;

import java.util.Stack;

public enum ActivityStack {
    INSTANCE;

    private static Stack<Activity> activities = new Stack<>();

    public synchronized void push(Activity act) {
        activities.push(act);
    }

    public synchronized Activity peek() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public synchronized void pop() {
        // Throws EmptyStackException on an empty stack; clear pops only after isEmpty returns
        // false.
        Activity top = activities.pop();
        if (top != null) {
            top.finish();
        }
    }

    public synchronized void killActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    public synchronized void clear() {
        while (!isEmpty()) {
            pop();
        }
    }
}

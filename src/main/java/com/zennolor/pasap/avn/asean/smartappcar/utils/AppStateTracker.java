/*
 * Tracks reported states with timestamps in a list guarded by lock, which AppStateThread also
 * sweeps to expire old entries. updateState adds, refreshes or removes entries, and the queries
 * read the list under the same lock, except state 2, which is answered from
 * DAUtil.resumedActivities.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import java.util.ArrayList;

public class AppStateTracker {
    final static String TAG = AppStateTracker.class.getSimpleName();
    final static Object lock = new Object();
    static ArrayList activeStates = new ArrayList();
    private static AppStateThread monitorThread = null ;
    
    public static void updateState(int state, int action, long time) {
        synchronized (lock) {
             AppStateEntry entry = new AppStateEntry(state, time);
             // Adds only to an empty list with action 3; otherwise only states already listed
             // change. Example: on an empty list updateState(5, 3, t) adds 5, then updateState(7,
             // 3, t) is ignored because 7 is absent.
             if (activeStates.isEmpty() && (action == 3)) {
                 // The new thread cannot enter its locked sweep until this block exits, so its
                 // first pass sees the added entry.
                 startMonitorThread();
                 activeStates.add(entry);
             }
             else {
                 if (!activeStates.isEmpty()) {
                     int index = indexOfState(state);
                     if (index >= 0) {
                         // Action 2 removes the entry; any other action replaces it with a fresh
                         // timestamp.
                         if (action == 2) {
                             activeStates.remove(index);
                         }
                         else {
                             activeStates.set(index, entry);
                         }
                     }
                 }
             }
        }
    }
    
    public static boolean hasActiveStates() {
        synchronized(lock) {
            return !activeStates.isEmpty();
        }
    }

    public static boolean isStateActive(int state) {
        boolean active = true;
        if (state == 2) {
            active = !DAUtil.resumedActivities.isEmpty();
        }
        else {
            synchronized(lock) {
                active = !(activeStates.isEmpty() || indexOfState(state) < 0);
            }
        }
        return active;
    }
    
    /**
     * Returns the first matching index or -1; callers must hold lock.
     */
    private static int indexOfState(int state) {
        for (int i=0; i < activeStates.size(); ++i) {
            if (((AppStateEntry)activeStates.get(i)).stateId == state) {
                return i;
            }
        }
        return -1;
    }
    
    private static void startMonitorThread() {
        if (monitorThread == null || 
           !monitorThread.isAlive()) {
            monitorThread = new AppStateThread();
            monitorThread.start();
        }
    }
}

/*
 * Sweeps AppStateTracker's list under its lock every 100 ms, dropping entries older than 2000 ms,
 * and ends once the list is empty or the sleep is interrupted.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

class AppStateThread extends Thread {
    private final long expiryMs = 2000;
    private final long pollMs   = 100;
    
    public AppStateThread() {
       super(); 
    }
    
    public void run(){
        while(true) {
            synchronized (AppStateTracker.lock) {
                long now = System.currentTimeMillis();
                // Walks backward so removing index i never shifts an entry not yet visited.
                for (int i = AppStateTracker.activeStates.size() - 1; i >= 0; --i) {
                    AppStateEntry entry = (AppStateEntry)AppStateTracker.activeStates.get(i);
                    // Example: an entry stamped 1000 goes once now reaches 3001, so entry times
                    // must come from the same clock as currentTimeMillis.
                    if (now - entry.timestamp > expiryMs) {
                        AppStateTracker.activeStates.remove(i);
                    }
                }
                if (AppStateTracker.activeStates.isEmpty()) {
                    break;
                }
            }
            try {
                Thread.sleep(pollMs);
            }
            catch (InterruptedException ex) {
                DALog.logError(AppStateTracker.TAG, "InterruptedException::AppStateThread");
                break;
            }
        }
    }
}

/*
 * Holds one tracked state id and its last reported time.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

class AppStateEntry {
    int stateId;
    long timestamp;
    
    public AppStateEntry(int state, long time) {
        stateId   = state;
        timestamp = time;
    }
}

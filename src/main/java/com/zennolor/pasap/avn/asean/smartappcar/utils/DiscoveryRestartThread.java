/*
 * After waiting connectTimeoutMillis, restarts Bluetooth discovery on the receiver's adapter if no
 * device was found, the session is still active and discovery is not already running.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

class DiscoveryRestartThread extends Thread {
    final DAIntentReceiver receiver;
    
    DiscoveryRestartThread(DAIntentReceiver r) {
        super();
        receiver = r;
    }
    
    public void run() {
        try {
            Thread.sleep(DAIntentReceiver.connectTimeoutMillis);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (!isInterrupted() && !DAIntentReceiver.deviceFound && DAIntentReceiver.sessionActive) {
            if (!receiver.bluetoothAdapter.isDiscovering()) {
                receiver.bluetoothAdapter.startDiscovery();
            }
        }
    }
}

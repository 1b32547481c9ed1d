/*
 * Runs a background loop for one connection that takes packets from the transport's in-queue and
 * hands them to DAControl. On every pass it then retries overdue pending packets and, once synced,
 * sends any changed connection mode. The running flag is volatile, so stopRunning from another
 * thread ends the loop after its current pass.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class InMessageThread extends Thread {

    final DAControl control;

    private volatile boolean running = false;

    /**
     * Constructor: InMessageThread.
     */
    public InMessageThread(final DAControl controllerRef) {
        control = controllerRef;
    }

    /**
     * Start running the thread.
     */
    public void startRunning() {
        running = true;
        // A Thread can be started only once, so each connection creates a new instance.
        start();
    }

    /**
     * Stop and exit the thread.
     */
    public void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                byte[] packet = control.transport.getInQueue().dequeue();
                if (packet != null) {
                    control.handleIncoming(packet);
                }
                // The pause runs whether or not a packet arrived, so resends and status checks
                // happen at most about every 100 ms plus the dequeue time.
                Thread.sleep(100);
                control.resendPending();
                if (control.synced) {
                    control.sendStatusIfChanged();
                }
            } catch (InterruptedException ie) {
                // An interrupt is only logged; the loop continues as long as running is true.
                DALog.logError(control.tag, "InterruptedException::InMsgThread");
            }
        }
    }
}

package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/**
 * Layer between DAControl and the accessory link: each frame the link hands on goes into the
 * in-queue that InMessageThread drains, and each packet sent goes into the out-queue that the
 * writer (this object's run) hands to the link in order.
 */
class Transport implements DataListener, ConnectionListener, Runnable {

    final DAControlApi api = new UsbAccessoryApi();
    private final PacketQueue inQueue = new PacketQueue();
    private final PacketQueue outQueue = new PacketQueue();
    /** Held while a packet is written, so a disconnect never cuts a write short. */
    private final Object writeLock = new Object();
    private ConnectionListener listener = null;
    private volatile boolean writing = false;

    Transport() {
        api.setDataListener(this);
        api.setConnectionListener(this);
    }

    final void setConnectionListener(ConnectionListener l) {
        listener = l;
    }

    final void connect() {
        api.connect();
    }

    final void disconnect() {
        // Taking writeLock waits for a packet in flight to finish; once it is released the writer
        // sends nothing more.
        synchronized (writeLock) {
            writing = false;
            api.disconnect();
        }
    }

    final boolean canSend() {
        return api.isConnected();
    }

    /**
     * Only queues the packet; onConnected empties the queue, so packets queued before a connect
     * are never sent.
     */
    final void sendData(byte[] data) {
        outQueue.enqueue(data);
    }

    final PacketQueue getInQueue() {
        return inQueue;
    }

    final PacketQueue getOutQueue() {
        return outQueue;
    }

    @Override
    public void onDataReceived(byte[] cmd) {
        inQueue.enqueue(cmd);
    }

    @Override
    public void onConnected() {
        // Both queues are emptied on each connect so nothing from an earlier link carries over,
        // and a new writer starts.
        inQueue.clear();
        outQueue.clear();
        writing = true;
        new Thread(this).start();
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        writing = false;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /** The writer: hands the out-queue to the link until the link goes down. */
    @Override
    public void run() {
        while (writing) {
            synchronized (writeLock) {
                byte[] packet = outQueue.dequeue();
                // writing is checked again under the lock because disconnect may have cleared it
                // after the loop test; the packet is then dropped.
                if (packet != null && writing) {
                    api.sendData(packet);
                    // Skips the sleep so queued packets go out back to back.
                    continue;
                }
            }
            // The 20 ms sleep happens outside the lock, so disconnect can take writeLock while the
            // queue is empty.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                DALog.logError(Transport.class.getSimpleName(), "InterruptedException::writer");
            }
        }
    }
}

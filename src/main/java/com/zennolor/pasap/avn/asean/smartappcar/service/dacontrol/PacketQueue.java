/*
 * Keeps a FIFO of byte arrays that is safe to share between threads, since each method locks the
 * instance. dequeue returns null when the queue is empty.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import java.util.LinkedList;

public class PacketQueue {
	private LinkedList queue = new LinkedList();

	public synchronized final void enqueue(byte[] pkt) {
		queue.add(pkt);
	}

	public synchronized final byte[] dequeue() {
		return (byte[]) queue.poll();
	}
	
	public synchronized final void clear(){
		queue.clear();
	}
	
	public synchronized final int size(){
		return queue.size();
	}
	
}

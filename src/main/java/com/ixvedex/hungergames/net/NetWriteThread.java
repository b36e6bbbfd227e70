/*
 * Polls every 2 ms, writes every queued packet, then flushes once per batch, until the manager
 * stops or a write fails.
 */
package com.ixvedex.hungergames.net;

public class NetWriteThread extends Thread {

	private NetManager manager;

	public NetWriteThread(NetManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.isRunning()) {
			while (manager.writePacket())
				;
			manager.flush();
			try {
				Thread.sleep(2L);
			} catch (InterruptedException e) {
			}
		}
	}
}

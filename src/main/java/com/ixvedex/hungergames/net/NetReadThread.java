/*
 * Reads packets through NetManager.readPacket until the manager stops; readPacket returns false
 * only after stopping it, which ends the outer loop.
 */
package com.ixvedex.hungergames.net;

public class NetReadThread extends Thread {

	private NetManager manager;

	public NetReadThread(NetManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.isRunning()) {
			while (manager.readPacket())
				;
			try {
				sleep(2L);
			} catch (Exception e) {
			}
		}
	}
}

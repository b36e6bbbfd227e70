/*
 * Keeps one TCP connection to a central server and moves packets over it with separate reader and
 * writer threads, while its own run() watches the connection. Outgoing packets wait in sendQueue,
 * which writePacket drains for NetWriteThread. Incoming ones are parsed by readPacket for
 * NetReadThread and left in readPackets for a handler to take. Any read, write or flush failure
 * calls setRunning(false), which closes the streams so both worker loops end. run() then waits,
 * reconnects, queues a fresh Packet1Auth at the front and restarts both workers.
 */
package com.ixvedex.hungergames.net;

import com.ixvedex.hungergames.HungerGames;
import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet1Auth;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetManager extends Thread {

	/**
	 * Both worker loops use this as their stop signal; false also means the socket and streams
	 * have been closed.
	 */
	private boolean running = true;
	private boolean interrupted;
	private boolean server = false;
	private boolean authed = false;

	/**
	 * Every add and remove on this list happens inside synchronized (this).
	 */
	private List<Packet> sendQueue = new ArrayList<Packet>();
	// Shared by the read thread, the handler thread and the reconnect loop in run().
	private List<Packet> readPackets = Collections.synchronizedList(new ArrayList<Packet>());

	private Socket socket;

	private DataInputStream in;
	private DataOutputStream out;

	public NetManager(HungerGames plugin) {
		// A connection is opened only in online mode; otherwise no socket, streams or threads are
		// created and the fields stay null.
		if (!plugin.getServer().getOnlineMode())
			return;
		try {
			String address = "central.example";
			socket = new Socket(address, 6667);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			// When the connect fails, running is already false as the threads below start, so the
			// reader and writer loops return at once and run() retries later.
			setRunning(false);
			System.err.println(Localization.get("centralserver.noestablish"));
		}
		new NetReadThread(this).start();
		new NetWriteThread(this).start();
		new NetHandlerClient(this, plugin).start();
	}

	private void authToServer() {
		// Goes to the front of the queue, so after a reconnect the auth packet is written before
		// anything queued earlier.
		addBeforeSendQueue(new Packet1Auth());
	}

	public void setRunning(boolean running) {
		this.running = running;
		// Closing the socket and streams also unblocks a reader waiting in readByte, so
		// NetReadThread sees the stop; close errors are ignored because the connection is being
		// dropped.
		if (!running) {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void addToSendQueue(Packet packet) {
		synchronized (this) {
			sendQueue.add(packet);
		}
	}

	public void addBeforeSendQueue(Packet packet) {
		synchronized (this) {
			sendQueue.add(0, packet);
		}
	}

	public boolean readPacket() {
		// Blocks until a packet arrives; a null result covers the end marker, an unknown id or an
		// I/O error, and each of these ends the connection.
		Packet packet = Packet.readPacket(in);
		if (packet == null) {
			setRunning(false);
			return false;
		}
		readPackets.add(packet);
		return true;
	}

	public List<Packet> getReadPackets() {
		return readPackets;
	}

	public boolean writePacket() {
		Packet packet = null;
		if (sendQueue.isEmpty()) {
			return false;
		} else {
			synchronized (this) {
				// Taking from the head sends packets in queue order, apart from those pushed to
				// the front by addBeforeSendQueue.
				packet = sendQueue.remove(0);
			}
		}
		try {
			Packet.writePacket(out, packet);
		} catch (IOException e) {
			// A packet whose write fails is not put back in the queue.
			setRunning(false);
			return false;
		}
		return true;
	}

	public void flush() {
		if (out != null) {
			try {
				out.flush();
			} catch (IOException e) {
				setRunning(false);
			}
		}
	}

	@Override
	public void run() {
		authToServer();
		while (true) {

			// Lost connection: wait, then reconnect and re-authenticate
			if (!isRunning() && !server) {
				try {
					// Packets read from the dropped connection are thrown away before
					// reconnecting.
					readPackets.clear();
					socket = null;
					in = null;
					out = null;
					// 1000 * 30 ms is a 30 second wait; a failed attempt continues the loop with
					// running still false, so attempts repeat every 30 seconds.
					Thread.sleep(1000 * 30);
					String address = "central.example";
					socket = new Socket(address, 6667);
					in = new DataInputStream(socket.getInputStream());
					out = new DataOutputStream(socket.getOutputStream());
					// Auth is queued and running set true before the threads start, because both
					// worker loops exit at once while running is false; only the writer and reader
					// are restarted here.
					authToServer();
					setRunning(true);
					new NetWriteThread(this).start();
					new NetReadThread(this).start();
				} catch (InterruptedException e) {
					interrupted = true;
					return;
				} catch (IOException e1) {
					System.err.println(Localization.get("centralserver.noestablish"));
					continue;
				}
			} else if (!isRunning() && server) {
				// In server mode a lost connection ends run() instead of reconnecting.
				interrupted = true;
				return;
			}

			try {
				// While connected, the state is checked every 10 seconds, so a drop can be noticed
				// up to 10 seconds late.
				Thread.sleep(1000 * 10);
			} catch (InterruptedException e) {
				interrupted = true;
				return;
			}
			// Thread.interrupted() clears the thread's interrupt status, so the outcome is kept in
			// the interrupted field.
			if (Thread.interrupted()) {
				interrupted = true;
				return;
			}
		}
	}

	@Override
	public boolean isInterrupted() {
		return interrupted;
	}
}

/*
 * Sends one name string after id 6; when received, it is passed to handleRequestRewards.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet6RequestRewards extends Packet {

	public String name;

	public Packet6RequestRewards() {

	}

	/**
	 * The name must be set before writing, because writeUTF rejects null.
	 */
	public Packet6RequestRewards(String name) {
		this.name = name;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		name = in.readUTF();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(name);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleRequestRewards(this);
	}
}

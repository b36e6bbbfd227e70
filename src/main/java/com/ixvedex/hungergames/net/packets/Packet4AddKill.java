/*
 * Sends one name string after id 4 and passes it to handleAddKill when received; the no-argument
 * constructor lets Packet create it reflectively.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet4AddKill extends Packet {

	public String name;

	public Packet4AddKill() {

	}

	public Packet4AddKill(String name) {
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
		handler.handleAddKill(this);
	}
}

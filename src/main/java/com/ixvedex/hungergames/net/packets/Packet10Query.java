/*
 * Carries one query string, written with writeUTF after id byte 10; the no-argument constructor
 * lets Packet create it before readPacketData fills query.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet10Query extends Packet {

	public String query;

	public Packet10Query() {

	}

	public Packet10Query(String query) {
		this.query = query;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		query = in.readUTF();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		// writeUTF throws NullPointerException if query was never set.
		out.writeUTF(query);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleQuery(this);
	}
}

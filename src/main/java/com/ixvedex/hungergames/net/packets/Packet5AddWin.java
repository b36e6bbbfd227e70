/*
 * Sends a name and a starting player count after id 5; for Al and 24 the bytes are 05, then 00 02
 * 41 6C, then 00 00 00 18.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet5AddWin extends Packet {

	public String name;
	public int startingPlayers;

	public Packet5AddWin() {

	}

	public Packet5AddWin(String name, int startingPlayers) {
		this.name = name;
		this.startingPlayers = startingPlayers;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		name = in.readUTF();
		startingPlayers = in.readInt();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeInt(startingPlayers);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleAddWin(this);
	}
}

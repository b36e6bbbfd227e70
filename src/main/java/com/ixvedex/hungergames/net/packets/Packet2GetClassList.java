/*
 * Asks for data by player name, written as one writeUTF string after id 2; when received, it is
 * passed to handleGetClassList.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet2GetClassList extends Packet {

	/**
	 * Stays null under the no-argument constructor until it is set or read; writeUTF throws
	 * NullPointerException on a null name.
	 */
	public String playerName = null;

	public Packet2GetClassList() {

	}

	/**
	 * @param playerName
	 *            The name to request.
	 */
	public Packet2GetClassList(String playerName) {
		this.playerName = playerName;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		playerName = in.readUTF();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(playerName);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleGetClassList(this);
	}
}

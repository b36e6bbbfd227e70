/*
 * Carries a name followed by wins, kills, points and mask, read back in the same order.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet7RewardsInfo extends Packet {

	public String name;
	public int wins;
	public int kills;
	public double points;
	public int mask;

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		name = in.readUTF();
		wins = in.readInt();
		kills = in.readInt();
		// points is an 8-byte double between int fields, so the fixed part is 4 + 4 + 8 + 4 = 20
		// bytes; with the name Al, the whole packet is 1 + 4 + 20 = 25 bytes.
		points = in.readDouble();
		mask = in.readInt();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeInt(wins);
		out.writeInt(kills);
		out.writeDouble(points);
		out.writeInt(mask);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleRewardsInfo(this);
	}

}

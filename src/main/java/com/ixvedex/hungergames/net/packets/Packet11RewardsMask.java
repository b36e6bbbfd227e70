/*
 * Sends a player name and then an int mask after id 11; readPacketData reads them back in the same
 * order.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet11RewardsMask extends Packet {

	public String playerName;
	public int mask;

	public Packet11RewardsMask() {

	}

	/**
	 * This constructor leaves mask at 0, so 0 is written unless mask is set first.
	 */
	public Packet11RewardsMask(String playerName) {
		this.playerName = playerName;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		playerName = in.readUTF();
		mask = in.readInt();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(playerName);
		out.writeInt(mask);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleRewardsMask(this);
	}

}

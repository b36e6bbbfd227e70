/*
 * Carries a player name, a reward name and a response byte after id 8, in that order in both
 * directions.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet8BuyReward extends Packet {

	public String playerName;
	public String rewardName;
	public byte response;

	public Packet8BuyReward() {

	}

	/**
	 * response stays 0 here and is still written, so each packet built this way ends in a 0 byte.
	 */
	public Packet8BuyReward(String playerName, String rewardName) {
		this.playerName = playerName;
		this.rewardName = rewardName;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		playerName = in.readUTF();
		rewardName = in.readUTF();
		response = in.readByte();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(playerName);
		out.writeUTF(rewardName);
		out.writeByte(response);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleBuyReward(this);
	}
}

/*
 * Answers a shop request with a player's name, wins, kills, points and mask, encoded as a string,
 * two ints, an 8-byte double and an int. Reading uses the same order, and processPacket hands the
 * packet to handleShopInfo.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet7ShopInfo extends Packet
{
	public String name;
	public int wins;
	public int kills;
	public double points;
	/**
	 * Sent as a raw 32-bit int; this class does not interpret its bits.
	 */
	public int mask;
	
	@Override
	public void readPacketData(DataInputStream data) throws IOException
	{
		this.name = data.readUTF();
		this.wins = data.readInt();
		this.kills = data.readInt();
		this.points = data.readDouble();
		this.mask = data.readInt();
	}

	@Override
	public void writePacketData(DataOutputStream stream) throws IOException
	{
		stream.writeUTF(this.name);
		stream.writeInt(this.wins);
		stream.writeInt(this.kills);
		stream.writeDouble(this.points);
		stream.writeInt(this.mask);
	}

	@Override
	public void processPacket(NetHandlerThread thread)
	{
		thread.handleShopInfo(this);
	}
}

/*
 * Carries a player's win and kill totals back to the requester named in it, as two strings
 * followed by two 4-byte ints. readPacketData must mirror the write order exactly, and
 * processPacket passes the result to handlePlayerStats.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet15PlayerStats extends Packet
{
	public String requester;
	public String name;
	public int wins;
	public int kills;
	
	@Override
	public void readPacketData(DataInputStream data) throws IOException
	{
		this.requester = data.readUTF();
		this.name = data.readUTF();
		// The ints sit after two length-prefixed strings, so a change to either string's encoding
		// shifts them.
		this.wins = data.readInt();
		this.kills = data.readInt();
	}

	@Override
	public void writePacketData(DataOutputStream stream) throws IOException
	{
		stream.writeUTF(this.requester);
		stream.writeUTF(this.name);
		stream.writeInt(this.wins);
		stream.writeInt(this.kills);
	}

	@Override
	public void processPacket(NetHandlerThread thread)
	{
		thread.handlePlayerStats(this);
	}
}

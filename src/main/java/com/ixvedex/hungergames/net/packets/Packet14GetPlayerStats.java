/*
 * Carries a request for one player's stats, naming both who asks and whom it is about. The two
 * strings are written and read in the same order, and processPacket hands the decoded packet to
 * the thread's handleGetPlayerStats.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet14GetPlayerStats extends Packet
{
	public String requester;
	public String name;

	public Packet14GetPlayerStats()
	{
	}
	
	public Packet14GetPlayerStats(String requester, String name) {
		this.requester = requester;
		this.name = name;
	}

	@Override
	public void readPacketData(DataInputStream data) throws IOException
	{
		this.requester = data.readUTF();
		this.name = data.readUTF();
	}

	@Override
	public void writePacketData(DataOutputStream stream) throws IOException
	{
		// writeUTF throws on a null string, so both fields must be set before sending; the
		// no-argument constructor leaves them null.
		stream.writeUTF(this.requester);
		stream.writeUTF(this.name);
	}

	@Override
	public void processPacket(NetHandlerThread thread)
	{
		thread.handleGetPlayerStats(this);
	}
}

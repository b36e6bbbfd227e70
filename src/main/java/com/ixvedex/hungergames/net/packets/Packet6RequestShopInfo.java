/*
 * Asks for the named player's shop details, sent as one length-prefixed UTF string, and
 * processPacket routes it to handleRequestShopInfo.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet6RequestShopInfo extends Packet
{
	public String name;
	
	public Packet6RequestShopInfo()
	{
	}
	
	/**
	 * The empty constructor leaves name null, and writeUTF fails on null, so sending needs this
	 * constructor or a later assignment.
	 */
	public Packet6RequestShopInfo(String name)
	{
		this.name = name;
	}

	@Override
	public void readPacketData(DataInputStream data) throws IOException
	{
		this.name = data.readUTF();
	}

	@Override
	public void writePacketData(DataOutputStream stream) throws IOException
	{
		stream.writeUTF(this.name);
	}

	@Override
	public void processPacket(NetHandlerThread thread)
	{
		thread.handleRequestShopInfo(this);
	}
}

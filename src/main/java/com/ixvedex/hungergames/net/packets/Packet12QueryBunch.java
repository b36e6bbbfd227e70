/*
 * Carries a list of query strings as an int count followed by that many writeUTF strings; for the
 * strings a and b, the body is 00 00 00 02, 00 01 61, 00 01 62.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Packet12QueryBunch extends Packet {

	/**
	 * Reading appends to this list, and a new instance from Packet starts empty; a count of zero
	 * or less adds nothing.
	 */
	public ArrayList<String> queries = new ArrayList<String>();

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		int amount = in.readInt();
		for (int i = 0; i < amount; i++)
			queries.add(in.readUTF());
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeInt(queries.size());
		for (String q : queries)
			out.writeUTF(q);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleQueryBunch(this);
	}

}

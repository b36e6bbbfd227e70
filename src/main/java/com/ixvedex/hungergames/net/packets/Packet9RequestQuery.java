/*
 * Has no fields, and both readPacketData and writePacketData do nothing, so on the wire the packet
 * is only id byte 9; receiving it calls handleRequestQuery.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet9RequestQuery extends Packet {

	@Override
	public void readPacketData(DataInputStream in) throws IOException {

	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {

	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleRequestQuery(this);
	}

}

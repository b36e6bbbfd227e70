/*
 * Carries a token string and then a response byte after id 13, in the same order in both
 * directions.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet13RedeemToken extends Packet {

	public String token;
	public byte response;

	public Packet13RedeemToken() {
		
	}
	
	/**
	 * response stays 0 here and is still written, so a packet built this way sends a trailing 0
	 * byte.
	 */
	public Packet13RedeemToken(String token) {
		this.token = token;
	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		token = in.readUTF();
		response = in.readByte();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(token);
		out.writeByte(response);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleRedeemToken(this);
	}

}

package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;
import com.ixvedex.hungergames.utils.HashUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Packet1Auth extends Packet {

	public byte protocolVersion;
	public int magicNumber;
	public String hash;
	public byte response;

	public Packet1Auth() {

	}

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		protocolVersion = in.readByte();
		magicNumber = in.readInt();
		hash = in.readUTF();
		// Only versions above 1 carry a trailing response byte.
		if (protocolVersion > 1)
			response = in.readByte();
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		// Always sends version 5, so the reader always expects the response byte after the hash.
		out.writeByte(5);
		out.writeInt(11206750);
		File jarFile = new File(Packet1Auth.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		// The jar's hash is computed once and kept in hash, so later writes of this packet reuse
		// it. A hash that cannot be made fails the write, so no cut-off packet passes as sent.
		if (hash == null) {
			try {
				hash = HashUtils.calculateHash(MessageDigest.getInstance("SHA1"), jarFile);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new IOException(e);
			}
		}
		out.writeUTF(hash);
		out.writeByte(response);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleAuth(this);
	}

}

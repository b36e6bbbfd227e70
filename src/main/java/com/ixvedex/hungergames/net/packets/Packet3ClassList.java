/*
 * Carries a username and a list of class names: a writeUTF name, an int count, then each class
 * name as writeUTF.
 */
package com.ixvedex.hungergames.net.packets;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Packet3ClassList extends Packet {

	public String username;
	/**
	 * null until set or until readPacketData builds a new list, which replaces any earlier one;
	 * username and classes must both be set before writing, because writeUTF and size() fail on
	 * null.
	 */
	public ArrayList<String> classes;

	@Override
	public void readPacketData(DataInputStream in) throws IOException {
		username = in.readUTF();
		int size = in.readInt();
		classes = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			classes.add(in.readUTF());
		}
	}

	@Override
	public void writePacketData(DataOutputStream out) throws IOException {
		out.writeUTF(username);
		out.writeInt(classes.size());
		for (String className : classes)
			out.writeUTF(className);
	}

	@Override
	public void processPacket(NetHandlerThread handler) {
		handler.handleClassList(this);
	}
}

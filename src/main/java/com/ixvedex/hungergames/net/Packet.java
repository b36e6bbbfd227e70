/*
 * Defines the wire format shared by all packets: one id byte, then whatever fields the subclass
 * writes. packetMap ties each subclass to its id. writePacket looks the id up by class. readPacket
 * looks the class up by id, creates it reflectively and lets it read its own fields. processPacket
 * then hands the packet to the matching NetHandlerThread method.
 */
package com.ixvedex.hungergames.net;

import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet10Query;
import com.ixvedex.hungergames.net.packets.Packet11RewardsMask;
import com.ixvedex.hungergames.net.packets.Packet12QueryBunch;
import com.ixvedex.hungergames.net.packets.Packet13RedeemToken;
import com.ixvedex.hungergames.net.packets.Packet1Auth;
import com.ixvedex.hungergames.net.packets.Packet2GetClassList;
import com.ixvedex.hungergames.net.packets.Packet3ClassList;
import com.ixvedex.hungergames.net.packets.Packet4AddKill;
import com.ixvedex.hungergames.net.packets.Packet5AddWin;
import com.ixvedex.hungergames.net.packets.Packet6RequestRewards;
import com.ixvedex.hungergames.net.packets.Packet7RewardsInfo;
import com.ixvedex.hungergames.net.packets.Packet8BuyReward;
import com.ixvedex.hungergames.net.packets.Packet9RequestQuery;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public abstract class Packet {
	/**
	 * Each subclass must be registered here and have a public no-argument constructor; otherwise
	 * getPacketId throws NullPointerException while unboxing, and getNewPacket cannot build the
	 * packet.
	 */
	private static HashMap<Class, Integer> packetMap = new HashMap<Class, Integer>();

	static {
		packetMap.put(Packet1Auth.class, 1);
		packetMap.put(Packet2GetClassList.class, 2);
		packetMap.put(Packet3ClassList.class, 3);
		packetMap.put(Packet4AddKill.class, 4);
		packetMap.put(Packet5AddWin.class, 5);
		packetMap.put(Packet6RequestRewards.class, 6);
		packetMap.put(Packet7RewardsInfo.class, 7);
		packetMap.put(Packet8BuyReward.class, 8);
		packetMap.put(Packet9RequestQuery.class, 9);
		packetMap.put(Packet10Query.class, 10);
		packetMap.put(Packet11RewardsMask.class, 11);
		packetMap.put(Packet12QueryBunch.class, 12);
		packetMap.put(Packet13RedeemToken.class, 13);
	}

	public static Packet readPacket(DataInputStream in) {
		int packetID;
		try {
			packetID = in.readByte();

			// An id byte of 0xFF reads as -1 and returns null, the same result as an I/O error.
			if (packetID == -1)
				return null;

			Packet packet = getNewPacket(packetID);
			// An unregistered id is raised as an IOException, so it is logged and returned as null
			// like other read failures, and the caller cannot tell these cases apart.
			if (packet == null)
				throw new IOException(Localization.get("packet.err.id"));
			packet.readPacketData(in);
			return packet;
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return null;
		}
	}

	public static void writePacket(DataOutputStream out, Packet packet) throws IOException {
		// The id is written as a single byte, which holds ids 1 to 13.
		out.writeByte(packet.getPacketId());
		packet.writePacketData(out);
	}

	public abstract void readPacketData(DataInputStream in) throws IOException;

	public abstract void writePacketData(DataOutputStream out) throws IOException;

	public abstract void processPacket(NetHandlerThread handler);

	public final int getPacketId() {
		return packetMap.get(this.getClass());
	}

	private static Packet getNewPacket(int id) {
		Class pClass = null;
		for (Class clazz : packetMap.keySet()) {
			// The search scans the map for the value; == unboxes the stored Integer, so ids are
			// compared by value.
			if (packetMap.get(clazz) == id) {
				pClass = clazz;
				break;
			}
		}
		if (pClass == null) {
			return null;
		}
		try {
			// newInstance needs an accessible no-argument constructor; a failure prints a stack
			// trace and returns null, which readPacket treats as an unknown id.
			return (Packet) pClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}

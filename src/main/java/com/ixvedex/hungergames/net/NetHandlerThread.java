/*
 * Base for threads that consume packets queued by a NetManager. run takes one packet at a time
 * from the manager's read list, holding the list's lock while it checks and removes, and passes it
 * to processPacket with this thread. The handle methods are the hooks a subclass overrides for the
 * packets it expects; any left as is just log the packet's class as unhandled. The loop sleeps 20
 * ms whenever the list is empty and stops once the manager reports it was interrupted.
 */
package com.ixvedex.hungergames.net;

import com.ixvedex.hungergames.lang.Localization;
import com.ixvedex.hungergames.net.packets.Packet10Query;
import com.ixvedex.hungergames.net.packets.Packet11RewardsMask;
import com.ixvedex.hungergames.net.packets.Packet12QueryBunch;
import com.ixvedex.hungergames.net.packets.Packet13RedeemToken;
import com.ixvedex.hungergames.net.packets.Packet14GetPlayerStats;
import com.ixvedex.hungergames.net.packets.Packet15PlayerStats;
import com.ixvedex.hungergames.net.packets.Packet1Auth;
import com.ixvedex.hungergames.net.packets.Packet2GetClassList;
import com.ixvedex.hungergames.net.packets.Packet3ClassList;
import com.ixvedex.hungergames.net.packets.Packet4AddKill;
import com.ixvedex.hungergames.net.packets.Packet5AddWin;
import com.ixvedex.hungergames.net.packets.Packet6RequestRewards;
import com.ixvedex.hungergames.net.packets.Packet6RequestShopInfo;
import com.ixvedex.hungergames.net.packets.Packet7RewardsInfo;
import com.ixvedex.hungergames.net.packets.Packet7ShopInfo;
import com.ixvedex.hungergames.net.packets.Packet8BuyReward;
import com.ixvedex.hungergames.net.packets.Packet9RequestQuery;

public abstract class NetHandlerThread extends Thread {
	
	private NetManager manager;
		
	/**
	 * Creates a NetHandlerThread instance.
	 * 
	 * @param manager
	 */
	public NetHandlerThread(NetManager manager) {
		this.manager = manager;
	}
	
	/**
	 * The default for every handle method below: it prints the localized "unhandled" text and the
	 * packet's class name to standard error.
	 */
	public void unknownPacket(Packet packet) {
		System.err.println(Localization.get("net.err.unhandled") + ": " + packet.getClass().getName());
	}
	
	public NetManager getManager() {
		return manager;
	}
	
	public void run() {
		while(true) {
			Packet p = null;
			// The check and the removal are one step, so a clear on reconnect cannot come between.
			synchronized(manager.getReadPackets()) {
				if(!manager.getReadPackets().isEmpty()) {
					p = manager.getReadPackets().remove(0);
				}
			}
			// Packets are handled outside the lock, so a slow handler does not block whoever adds
			// to the read list.
			if(p != null) {
				p.processPacket(this);
				// Goes straight to the next packet without sleeping, so a full list is drained
				// without delay.
				continue;
			}
			try {
				// An interrupt during the sleep is ignored; only the manager's state decides when
				// the loop ends.
				Thread.sleep(20);
			}catch(InterruptedException ex) {
			}
			// The stop check is reached only when the list was empty, so the thread keeps handling
			// packets while they keep arriving.
			if(manager.isInterrupted()) {
				break;
			}
		}
	}
	
	public void handleAuth(Packet1Auth packet) {
		unknownPacket(packet);
	}
	
	public void handleGetClassList(Packet2GetClassList packet) {
		unknownPacket(packet);
	}
	
	public void handleClassList(Packet3ClassList packet) {
		unknownPacket(packet);
	}
	
	public void handleAddKill(Packet4AddKill packet) {
		unknownPacket(packet);
	}
	
	public void handleAddWin(Packet5AddWin packet) {
		unknownPacket(packet);
	}
	
	public void handleRequestRewards(Packet6RequestRewards packet) {
		unknownPacket(packet);
	}
	
	public void handleRewardsInfo(Packet7RewardsInfo packet) {
		unknownPacket(packet);
	}
	
	public void handleBuyReward(Packet8BuyReward packet) {
		unknownPacket(packet);
	}
	
	public void handleRequestQuery(Packet9RequestQuery packet) {
		unknownPacket(packet);
	}
	
	public void handleQuery(Packet10Query packet) {
		unknownPacket(packet);
	}
	
	public void handleRewardsMask(Packet11RewardsMask packet) {
		unknownPacket(packet);
	}
	
	public void handleQueryBunch(Packet12QueryBunch packet) {
		unknownPacket(packet);
	}
	
	public void handleRedeemToken(Packet13RedeemToken packet) {
		unknownPacket(packet);
	}
	
	public void handleGetPlayerStats(Packet14GetPlayerStats packet) {
		unknownPacket(packet);
	}
	
	public void handlePlayerStats(Packet15PlayerStats packet) {
		unknownPacket(packet);
	}
	
	public void handleRequestShopInfo(Packet6RequestShopInfo packet) {
		unknownPacket(packet);
	}
	
	public void handleShopInfo(Packet7ShopInfo packet) {
		unknownPacket(packet);
	}
	
}

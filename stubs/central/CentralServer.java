/*
 * Stand-in of the central game server, for local runs and tests only. It speaks the plugin's own
 * packets on 127.0.0.1:6667 and keeps everything in memory.
 *
 * It is a purchase stand-in and answers unpaid: no payment is taken or checked. Points start at 0
 * and nothing in its own run grants any; only a test's own call to grantPoints grants points, and
 * only a test's own call to addToken adds a token.
 *
 * Run: java -cp <plugin jar> stubs/central/CentralServer.java Swordsman,Scout
 */
package standin.central;

import com.ixvedex.hungergames.net.NetHandlerThread;
import com.ixvedex.hungergames.net.Packet;
import com.ixvedex.hungergames.net.packets.*;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CentralServer {

	public static final int PORT = 6667;

	private final List<String> freeKits;
	private final Map<String, Integer> kills = new HashMap<>(), wins = new HashMap<>(), masks = new HashMap<>();
	private final Map<String, Double> points = new HashMap<>();
	private final Map<String, List<String>> kits = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final List<String> queries = new ArrayList<>();
	private final Set<Socket> sockets = new HashSet<>();
	private ServerSocket serverSocket;

	public CentralServer(List<String> freeKits) {
		this.freeKits = new ArrayList<>(freeKits);
	}

	public static void main(String[] args) throws Exception {
		List<String> free = new ArrayList<>();
		if (args.length > 0)
			for (String s : args[0].split(","))
				if (!s.trim().isEmpty())
					free.add(s.trim());
		new CentralServer(free).start();
		System.out.println("central stand-in listening on 127.0.0.1:" + PORT + ", free kits " + free);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Binds to the loopback address and returns once listening; accepting runs on a daemon thread. */
	public void start() throws IOException {
		serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("central-accept") {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						new Connection(serverSocket.accept()).start();
					} catch (IOException e) {
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public synchronized void close() {
		if (serverSocket != null)
			closeQuietly(serverSocket);
		for (Socket s : sockets)
			closeQuietly(s);
		sockets.clear();
	}

	public synchronized void grantPoints(String name, double amount) {
		points.put(name, getPoints(name) + amount);
	}

	public synchronized void addToken(String token) {
		tokens.add(token);
	}

	public synchronized int getKills(String name) {
		return kills.getOrDefault(name, 0);
	}

	public synchronized int getWins(String name) {
		return wins.getOrDefault(name, 0);
	}

	public synchronized List<String> getQueries() {
		return new ArrayList<>(queries);
	}

	private synchronized double getPoints(String name) {
		return points.getOrDefault(name, 0.0);
	}

	private synchronized int getMask(String name) {
		return masks.getOrDefault(name, 0);
	}

	private synchronized ArrayList<String> getClasses(String name) {
		if (name.equals("free"))
			return new ArrayList<>(freeKits);
		return new ArrayList<>(kits.getOrDefault(name, new ArrayList<>()));
	}

	private synchronized byte buy(String name, String reward) {
		boolean hats = reward.equalsIgnoreCase("blockhats");
		if (hats ? (getMask(name) & 1) != 0 : kits.getOrDefault(name, new ArrayList<>()).contains(reward))
			return 17;
		double cost = hats ? 10 : 5;
		if (getPoints(name) < cost)
			return 13;
		points.put(name, getPoints(name) - cost);
		if (hats)
			masks.put(name, getMask(name) | 1);
		else
			kits.computeIfAbsent(name, k -> new ArrayList<>()).add(reward);
		return 15;
	}

	private synchronized boolean redeem(String token) {
		return tokens.remove(token);
	}

	private synchronized void addQuery(String query) {
		queries.add(query);
	}

	private synchronized void count(Map<String, Integer> counts, String name) {
		counts.merge(name, 1, Integer::sum);
	}

	private synchronized Packet7RewardsInfo rewardsInfo(String name) {
		Packet7RewardsInfo info = new Packet7RewardsInfo();
		info.name = name;
		info.wins = getWins(name);
		info.kills = getKills(name);
		info.points = getPoints(name);
		info.mask = getMask(name);
		return info;
	}

	private static void closeQuietly(java.io.Closeable s) {
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/** One thread per plugin connection; reads packets and answers each in turn. */
	private class Connection extends NetHandlerThread {

		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;

		Connection(Socket socket) throws IOException {
			super(null);
			this.socket = socket;
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			setDaemon(true);
			synchronized (CentralServer.this) {
				sockets.add(socket);
			}
		}

		@Override
		public void run() {
			try {
				Packet p;
				while ((p = Packet.readPacket(in)) != null)
					p.processPacket(this);
			} catch (RuntimeException e) {
				System.err.println("central stand-in: " + e);
			} finally {
				synchronized (CentralServer.this) {
					sockets.remove(socket);
				}
				closeQuietly(socket);
			}
		}

		private void send(Packet packet) {
			synchronized (out) {
				try {
					Packet.writePacket(out, packet);
					out.flush();
				} catch (IOException e) {
					closeQuietly(socket);
				}
			}
		}

		@Override
		public void unknownPacket(Packet packet) {
			System.err.println("central stand-in: unhandled " + packet.getClass().getSimpleName());
		}

		@Override
		public void handleAuth(Packet1Auth packet) {
			// The received packet is sent back: its hash is already set, so no hash is computed.
			boolean ok = packet.protocolVersion == 5 && packet.magicNumber == 11206750;
			packet.response = (byte) (ok ? 15 : 13);
			send(packet);
			if (ok)
				send(new Packet9RequestQuery());
		}

		@Override
		public void handleQuery(Packet10Query packet) {
			System.out.println("query: " + packet.query);
			addQuery(packet.query);
		}

		@Override
		public void handleGetClassList(Packet2GetClassList packet) {
			Packet3ClassList answer = new Packet3ClassList();
			answer.username = packet.playerName;
			answer.classes = getClasses(packet.playerName);
			send(answer);
		}

		@Override
		public void handleAddKill(Packet4AddKill packet) {
			count(kills, packet.name);
		}

		@Override
		public void handleAddWin(Packet5AddWin packet) {
			count(wins, packet.name);
		}

		@Override
		public void handleRequestRewards(Packet6RequestRewards packet) {
			send(rewardsInfo(packet.name));
		}

		@Override
		public void handleRewardsMask(Packet11RewardsMask packet) {
			packet.mask = getMask(packet.playerName);
			send(packet);
		}

		@Override
		public void handleBuyReward(Packet8BuyReward packet) {
			packet.response = buy(packet.playerName, packet.rewardName);
			send(packet);
		}

		@Override
		public void handleRedeemToken(Packet13RedeemToken packet) {
			packet.response = (byte) (redeem(packet.token) ? 15 : 13);
			send(packet);
		}
	}
}

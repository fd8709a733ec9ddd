package com.bf.sgs.single;

import android.util.Log;

import com.bf.sgs.utils.ByteTools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the single-player game server in the native library "game" (not here): a
 * Robolectric shadow of SingleGame's native methods. Packets for the server queue until RunOnce;
 * it answers each through SingleGame.dealMsg with the packet's command (its first int) and the
 * bytes after its 12-byte header. What the client receives through SendToClt is kept, in order.
 */
@Implements(SingleGame.class)
public class ShadowSingleGame {
	private static final String TAG = "SingleGameServer";
	private static final int HEADER = 12;

	private static boolean started;
	private static final ArrayDeque<byte[]> toServer = new ArrayDeque<byte[]>();
	private static final List<byte[]> received = new ArrayList<byte[]>();

	/** What the client has received so far. */
	public static synchronized List<byte[]> received() {
		return new ArrayList<byte[]>(received);
	}

	@Implementation
	protected static synchronized boolean Init() {
		started = true;
		Log.i(TAG, "started");
		return true;
	}

	@Implementation
	protected static synchronized boolean Stop() {
		started = false;
		Log.i(TAG, "stopped");
		return true;
	}

	@Implementation
	protected static synchronized boolean Destory() {
		started = false;
		toServer.clear();
		received.clear();
		Log.i(TAG, "destroyed");
		return true;
	}

	@Implementation
	protected static boolean Req(byte[] byData, int dwLen) {
		return queue(byData, dwLen);
	}

	@Implementation
	protected static boolean SendToSrv(byte[] byData, int dwLen) {
		return queue(byData, dwLen);
	}

	private static synchronized boolean queue(byte[] data, int length) {
		if (!started || data == null || data.length != length || length < HEADER) {
			return false;
		}
		toServer.add(data.clone());
		return true;
	}

	@Implementation
	protected static boolean RunOnce() {
		byte[] packet;
		synchronized (ShadowSingleGame.class) {
			packet = started ? toServer.poll() : null;
		}
		if (packet == null) {
			return false;
		}
		SingleGame.dealMsg(ByteTools.readInt(packet, 0), Arrays.copyOfRange(packet, HEADER, packet.length));
		return true;
	}

	@Implementation
	protected static synchronized void SendToClt(byte[] data, int dwLen) {
		received.add(Arrays.copyOf(data, dwLen));
		Log.i(TAG, "client received cmd=" + ByteTools.readInt(data, 0) + " length=" + dwLen);
	}
}

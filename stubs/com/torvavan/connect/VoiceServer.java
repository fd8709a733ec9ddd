package com.torvavan.connect;

import com.torvavan.app.App;
import com.torvavan.app.ShadowApp;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Stand-in for the voice chat's native client and its server, which can't be had here: the state
 * behind the Robolectric shadows of com.torvavan's native methods (ShadowApp, ShadowConnect,
 * ShadowLoginPacket, ShadowGroup, ShadowBaseUser, ShadowOwner, ShadowAudio). It opens no socket.
 * Native objects are handles; a group's or a user's handle is its id. Events are queued and the
 * App is signalled; they are delivered, in order, when the App processes its packet events. The
 * public static member* calls let a run or a test play the other members of a group.
 */
public class VoiceServer {
	public static class Member {
		public long id;
		public int type;
		public String account, nickName;
		public int appId;
		public long appUserId;
	}

	/** Where the last connect was asked to go. */
	public static String dispatchHost;
	public static int dispatchPort;

	static boolean connected;
	static long connection;
	static long ownerId;

	private static long nextHandle = 1, nextGroupId = 10001, seq = 1;
	private static final Map<String, Integer> refs = new HashMap<String, Integer>();
	private static final Map<Long, Member> members = new HashMap<Long, Member>();
	private static final Map<Long, Set<Long>> groups = new HashMap<Long, Set<Long>>();
	private static final Map<Long, Map<String, Object>> packets = new HashMap<Long, Map<String, Object>>();
	private static final ArrayDeque<List<Runnable>> batches = new ArrayDeque<List<Runnable>>();
	private static List<Runnable> replies;

	public static synchronized long newHandle() {
		return nextHandle++;
	}

	static synchronized long nextSeq() {
		return seq++;
	}

	/** The mNativeContext of a wrapper object. */
	public static long handleOf(Object wrapper) {
		for (Class<?> c = wrapper.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("mNativeContext");
				f.setAccessible(true);
				return f.getLong(wrapper);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no native handle in " + wrapper);
	}

	public static synchronized int addRef(String key) {
		Integer n = refs.get(key);
		int count = (n == null ? 0 : n) + 1;
		refs.put(key, count);
		return count;
	}

	public static synchronized int release(String key) {
		Integer n = refs.get(key);
		int count = n == null || n <= 1 ? 0 : n - 1;
		if (count == 0) {
			refs.remove(key);
		} else {
			refs.put(key, count);
		}
		return count;
	}

	/** The user with that id; the logged-in owner has type 1, any other user 0. */
	public static synchronized Member member(long id) {
		Member m = members.get(id);
		if (m == null) {
			m = new Member();
			m.id = id;
			m.account = String.valueOf(id);
			members.put(id, m);
		}
		m.type = id == ownerId ? 1 : 0;
		return m;
	}

	public static synchronized Map<String, Object> packet(long handle) {
		Map<String, Object> p = packets.get(handle);
		if (p == null) {
			p = new HashMap<String, Object>();
			packets.put(handle, p);
		}
		return p;
	}

	/**
	 * Queues an event and signals the App; each signal's events are delivered by one deliver().
	 * Events queued while others are delivered are replies that arrive after them: they get a
	 * signal of their own once those are done.
	 */
	public static void post(Runnable event) {
		synchronized (batches) {
			if (replies != null) {
				replies.add(event);
				return;
			}
			List<Runnable> batch = new ArrayList<Runnable>();
			batch.add(event);
			batches.add(batch);
		}
		ShadowApp.signal();
	}

	/** Delivers, in order, the events of the oldest signal. */
	public static void deliver() {
		List<Runnable> batch, later;
		synchronized (batches) {
			batch = batches.poll();
			if (batch == null) {
				return;
			}
			replies = new ArrayList<Runnable>();
		}
		try {
			for (Runnable event : batch) {
				event.run();
			}
		} finally {
			synchronized (batches) {
				later = replies;
				replies = null;
				if (!later.isEmpty()) {
					batches.add(later);
				}
			}
		}
		if (!later.isEmpty()) {
			ShadowApp.signal();
		}
	}

	public static synchronized long connectionOpened() {
		connected = true;
		connection = newHandle();
		return connection;
	}

	/** The connection drops: the server takes the owner out of its groups, as an exit does. */
	public static synchronized long disconnected() {
		connected = false;
		for (Set<Long> users : groups.values()) {
			users.remove(ownerId);
		}
		return connection;
	}

	public static void reset() {
		synchronized (batches) {
			batches.clear();
		}
		synchronized (VoiceServer.class) {
			connected = false;
			ownerId = 0;
		}
	}

	static synchronized void login(long id) {
		ownerId = id;
		member(id);
	}

	static synchronized long createGroup() {
		long id = nextGroupId++;
		Set<Long> users = new LinkedHashSet<Long>();
		users.add(ownerId);
		groups.put(id, users);
		return id;
	}

	static synchronized boolean join(long groupId, long userId) {
		Set<Long> users = groups.get(groupId);
		if (users == null) {
			return false;
		}
		users.add(userId);
		return true;
	}

	static synchronized boolean leave(long groupId, long userId) {
		Set<Long> users = groups.get(groupId);
		return users != null && users.remove(userId);
	}

	static synchronized boolean isMember(long groupId, long userId) {
		Set<Long> users = groups.get(groupId);
		return users != null && users.contains(userId);
	}

	/** The members of a group other than the owner. */
	static synchronized List<Long> others(long groupId) {
		List<Long> users = new ArrayList<Long>(groups.get(groupId));
		users.remove(ownerId);
		return users;
	}

	/** Queues onGroupSendStream for a stream file the owner sent to a group it is in. */
	public static boolean sendStream(long groupId, long sendId) {
		final Connect connect = App.getInstance() == null ? null : App.getInstance().getConnect();
		if (!connected || connect == null || !isMember(groupId, ownerId)) {
			return false;
		}
		final long s = nextSeq(), time = System.currentTimeMillis();
		post(() -> connect.onGroupSendStream(0, groupId, s, time, sendId));
		return true;
	}

	/** Queues a group's notice for the owner's Connect, while it is connected and in that group. */
	private static void notice(long groupId, Consumer<Connect> event) {
		final Connect connect = App.getInstance() == null ? null : App.getInstance().getConnect();
		if (connected && connect != null && isMember(groupId, ownerId)) {
			post(() -> event.accept(connect));
		}
	}

	/** Another user joins a group. */
	public static boolean memberJoin(long groupId, long userId, String nickName) {
		if (!join(groupId, userId)) {
			return false;
		}
		member(userId).nickName = nickName;
		notice(groupId, connect -> connect.onNotifyGroupUserJoin(groupId, userId, userId));
		return true;
	}

	/** A member says a text in a group. */
	public static boolean memberSay(long groupId, long userId, String text) {
		if (!isMember(groupId, userId)) {
			return false;
		}
		final long s = nextSeq(), time = System.currentTimeMillis();
		notice(groupId, connect -> connect.onNotifyGroupRecvText(groupId, userId, s, time, text));
		return true;
	}

	/** A member sends a voice stream (type 4) in a group; its file is at path. */
	public static boolean memberStream(long groupId, long userId, String path) {
		if (!isMember(groupId, userId)) {
			return false;
		}
		final long s = nextSeq(), time = System.currentTimeMillis();
		final int length = (int) new java.io.File(path).length();
		notice(groupId, connect -> connect.onNotifyGroupRecvStream(groupId, userId, s, 4, length, time, path));
		return true;
	}

	/** A member leaves a group. */
	public static boolean memberLeave(long groupId, long userId) {
		if (!leave(groupId, userId)) {
			return false;
		}
		notice(groupId, connect -> connect.onNotifyGroupUserExit(groupId, userId));
		return true;
	}

	/** Grants or takes the owner's stream use. */
	public static boolean streamEnable(boolean enable) {
		final Connect connect = App.getInstance() == null ? null : App.getInstance().getConnect();
		if (connect == null) {
			return false;
		}
		post(() -> connect.onStreamEnable(enable));
		return true;
	}
}

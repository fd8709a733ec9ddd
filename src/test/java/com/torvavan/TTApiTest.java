/*
 * Runs TTApi's voice-group calls against a test VoiceServer and a shadowed native App, keeping
 * every callback as a line in Calls. Each test registers the SDK before it runs and unregisters it
 * afterwards. take() idles the main looper so queued callbacks arrive before the lines are read
 * and cleared, while after() moves the looper clock forward instead, which drives timed record and
 * play progress. connectAndCreateGroup leaves a logged-in owner inside one group, and the two
 * nested shadows replace parts of App to test a failed native creation and use after release.
 */
package com.torvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvavan.app.App;
import com.torvavan.app.ShadowApp;
import com.torvavan.audio.GroupAudioCallback;
import com.torvavan.audio.IAudio;
import com.torvavan.connect.VoiceServer;
import com.torvavan.group.IGroup;
import com.torvavan.user.IOwner;
import com.torvavan.user.IUser;
import com.torvavan.util.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class TTApiTest {
	/** A caller's callbacks: each call is kept as a line, the objects it got as fields. */
	static class Calls implements AppCallBack, GroupAudioCallback {
		/**
		 * Lines are appended in callback order, so asserts compare exact sequences.
		 */
		final List<String> lines = new ArrayList<String>();
		IOwner owner;
		IGroup group;
		IUser user;
		String recordPath;

		public void onConnect(int result) {
			lines.add("connect " + result);
		}

		public void onDisconnect(int result) {
			lines.add("disconnect " + result);
		}

		public void onLogin(int result, IOwner thisUser) {
			owner = thisUser;
			lines.add("login " + result);
		}

		public void onCreateGroup(int result, IGroup itsGroup, boolean audit) {
			group = itsGroup;
			lines.add("create " + result);
		}

		public void onJoinGroup(int result, IGroup itsGroup, boolean audit) {
			// A failed join passes a null group, which is printed as null.
			lines.add("join " + result + " " + (itsGroup == null ? null : itsGroup.getID()));
		}

		public void onExitGroup(int result, IGroup itsGroup) {
			lines.add("exit " + result + " " + itsGroup.getID());
		}

		public void onGroupSendText(int result, IGroup itsGroup, long seq, long sendTime, long uuid) {
			lines.add("sendText " + result + " " + itsGroup.getID() + " " + uuid);
		}

		public void onGroupSendStream(int result, IGroup itsGroup, long seq, long sendTime, long uuid) {
			lines.add("sendStream " + result + " " + uuid);
		}

		public void onNotifyGroupRecvText(IGroup g, IUser u, long seq, long sendTime, String text) {
			lines.add("recvText " + g.getID() + " " + u.getID() + " " + text);
		}

		public void onNotifyGroupRecvStream(IGroup g, IUser u, long seq, int recvtype, long sendTime, String param) {
			lines.add("recvStream " + u.getID() + " " + param);
		}

		public void onNotifyGroupUserJoin(IGroup g, IUser groupUser, IUser who) {
			user = who;
			lines.add("userJoin " + g.getID() + " " + who.getID());
		}

		public void onNotifyGroupUserExit(IGroup g, IUser u) {
			lines.add("userExit " + g.getID() + " " + u.getID() + " " + u.getNickName());
		}

		public void onStreamEnable(boolean isEnable) {
			lines.add("streamEnable " + isEnable);
		}

		public void onRecordBegin(IGroup g, long sendid) {
			lines.add("recordBegin " + sendid);
		}

		public void onRecordEnd(IGroup g, int duration, long sendid, String path) {
			recordPath = path;
			lines.add("recordEnd " + sendid + " " + duration);
		}

		/**
		 * Record errors add no line, so take() never shows them.
		 */
		public void onRecordError(IGroup g, int nResult, long sendid) {
		}

		public void onRecordProcess(IGroup g, int duration, long sendid) {
			lines.add("recordProcess " + duration);
		}

		public void onPlayBegin(IGroup g, long playid) {
			lines.add("playBegin " + playid);
		}

		public void onPlayEnd(IGroup g, int duration, long playid) {
			lines.add("playEnd " + playid + " " + duration);
		}

		public void onPlayError(IGroup g, int nResult, long playid) {
			lines.add("playError " + nResult + " " + playid);
		}

		public void onPlayProcess(IGroup g, int pos, long playid) {
			lines.add("playProcess " + pos);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Calls calls = new Calls();

	@Before
	public void register() {
		// Registers with source id 7 and the temporary folder as save path; group folders are
		// created under ttgroup inside it.
		TTApi.register(RuntimeEnvironment.getApplication(), 7, tmp.getRoot().getPath(), calls);
	}

	@After
	public void unregister() {
		// Runs after every test, including tests that already called unregister themselves.
		TTApi.unregister();
	}

	private List<String> take() {
		AppLogs.idle();
		// Copies the lines before clearing them, so later callbacks do not alter the returned
		// list.
		List<String> lines = new ArrayList<String>(calls.lines);
		calls.lines.clear();
		return lines;
	}

	/** What the callbacks got while the main looper's clock moved on by that many ms. */
	private List<String> after(long ms) {
		// idleFor runs every task that falls due within the given time, so record and play ticks
		// arrive as the clock passes them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return take();
	}

	private IGroup connectAndCreateGroup() {
		// Connects and creates a group, dropping their lines; calls.group then holds the new
		// group.
		TTApi.connect(42, 1, "token");
		take();
		TTApi.createGroup();
		take();
		return calls.group;
	}

	@Test
	public void connectLogsTheOwnerIn() {
		assertTrue(TTApi.connect(42, 1, "token"));
		// connect answers true and delivers connect, then login, both with result 0.
		assertEquals(Arrays.asList("connect 0", "login 0"), take());
		assertEquals(42, calls.owner.getID());
		assertTrue(calls.owner.IsOwner());
		assertTrue(calls.owner.setModifyFlag(true));
		// dispatchHost holds the host that connect used; outside test mode this is login.example.
		assertEquals("login.example", VoiceServer.dispatchHost);
	}

	@Test
	public void emptyTokenFailsTheLogin() {
		TTApi.connect(43, 1, "");
		// An empty token still connects, but the login answers 603 and no owner is passed.
		assertEquals(Arrays.asList("connect 0", "login 603"), take());
		assertNull(calls.owner);
	}

	@Test
	public void groupsTextsAndNickName() {
		IGroup group = connectAndCreateGroup();
		// A newly created group has the owner as its only user.
		assertEquals(Arrays.asList(calls.owner), group.getUserArray());

		assertTrue(TTApi.sendGroupText(group, "hi", 5));
		// An empty text answers false and produces no callback, so only the send with uuid 5
		// appears.
		assertFalse(TTApi.sendGroupText(group, "", 6));
		assertEquals(Arrays.asList("sendText 0 " + group.getID() + " 5"), take());

		TTApi.joinGroup(99999);
		// Joining an unknown group id answers 1001 with a null group.
		assertEquals(Arrays.asList("join 1001 null"), take());

		TTApi.exitGroup(group.getID());
		// joinGroupEx rejoins the group and sets the owner's nickname to the one given.
		TTApi.joinGroupEx(group.getID(), "Guan Yu");
		assertEquals(Arrays.asList("exit 0 " + group.getID(), "join 0 " + group.getID()), take());
		assertEquals("Guan Yu", calls.owner.getNickName());
	}

	@Test
	public void otherMembersJoinSpeakStreamAndLeave() throws Exception {
		long id = connectAndCreateGroup().getID();
		File voice = tmp.newFile("voice.vce");

		// memberJoin and memberSay act as member 77 and reach the owner as userJoin, then
		// recvText.
		VoiceServer.memberJoin(id, 77, "Zhang Fei");
		VoiceServer.memberSay(id, 77, "hello");
		assertEquals(Arrays.asList("userJoin " + id + " 77", "recvText " + id + " 77 hello"), take());
		assertEquals("Zhang Fei", calls.user.getNickName());
		assertFalse(calls.user.IsOwner());

		VoiceServer.memberStream(id, 77, voice.getPath());
		VoiceServer.streamEnable(true);
		VoiceServer.memberLeave(id, 77);
		// The stream path, stream enable and exit arrive in the order sent, and the exit still
		// carries the leaver's nickname.
		assertEquals(Arrays.asList("recvStream 77 " + voice.getPath(), "streamEnable true",
				"userExit " + id + " 77 Zhang Fei"), take());
	}

	@Test
	public void onlyMembersHearAGroupAndAJoinerLearnsWhoIsIn() {
		long id = connectAndCreateGroup().getID();
		TTApi.exitGroup(id);
		take();
		// The server accepts the join and the speech with the owner gone, yet no callback reaches
		// the owner.
		assertTrue(VoiceServer.memberJoin(id, 78, "Zhao Yun"));
		assertTrue(VoiceServer.memberSay(id, 78, "you left, still hear me?"));
		assertTrue(take().isEmpty());

		TTApi.joinGroupEx(id, "Guan Yu");
		VoiceServer.memberSay(id, 78, "welcome back");
		// After rejoining, the owner is told of the member already there as userJoin after the
		// join, and then hears speech again.
		assertEquals(Arrays.asList("join 0 " + id, "userJoin " + id + " 78", "recvText " + id + " 78 welcome back"),
				take());
	}

	@Test
	public void recordSendAndPlayThroughTheGroupAudio() {
		IGroup group = connectAndCreateGroup();
		IAudio audio = TTApi.getGroupAudio(group, calls);

		audio.startRecord(9);
		// Stopping at once gives a duration of 0, and the file is saved under ttgroup, then the
		// group id, then .voice in the save path.
		audio.stopRecord();
		assertEquals(Arrays.asList("recordBegin 9", "recordEnd 9 0"), take());
		assertTrue(calls.recordPath.startsWith(tmp.getRoot().getPath() + "/ttgroup/" + group.getID() + "/.voice/"));

		assertEquals(IAudio.AUDIO_RET_OK, audio.sendRecord(calls.recordPath, 100, 9));
		assertEquals(IAudio.AUDIO_RET_OK, audio.startPlay(calls.recordPath, 3));
		// A missing file answers playError with AUDIO_RET_OPENAUDIOFILEFAILED through the
		// callback; the return value is not checked here.
		audio.startPlay(calls.recordPath + ".missing", 4);
		assertEquals(Arrays.asList("sendStream 0 9", "playBegin 3", "playEnd 3 0",
				"playError " + IAudio.AUDIO_RET_OPENAUDIOFILEFAILED + " 4"), take());
	}

	@Test
	public void recordingStopsAtTheMaximumAndPlaysBackForAsLongAsItWasRecorded() {
		IAudio audio = TTApi.getGroupAudio(connectAndCreateGroup(), calls);
		audio.setMaxRecordTime(2500);
		audio.startRecord(9);
		// Progress ticks every 1000 ms and recording stops itself at the 2500 ms maximum, so 5000
		// ms gives ticks at 1000 and 2000 and an end at 2500.
		assertEquals(Arrays.asList("recordBegin 9", "recordProcess 1000", "recordProcess 2000", "recordEnd 9 2500"),
				after(5000));

		audio.startPlay(calls.recordPath, 3);
		// Playback lasts as long as the recording: after 1500 ms one tick has come, and the next
		// 5000 ms bring the 2000 tick and the end at 2500.
		assertEquals(Arrays.asList("playBegin 3", "playProcess 1000"), after(1500));
		assertEquals(Arrays.asList("playProcess 2000", "playEnd 3 2500"), after(5000));

		audio.startPlay(calls.recordPath, 4);
		assertEquals(Arrays.asList("playBegin 4", "playProcess 1000"), after(1200));
		audio.stopPlay();
		// Stopping after 1200 ms ends play with that elapsed time, not the recording's length.
		assertEquals(Arrays.asList("playEnd 4 1200"), after(5000));
	}

	@Test
	public void exitGroupDropsTheGroupAndItsFolder() {
		IGroup group = connectAndCreateGroup();
		long id = group.getID();
		// Starting a record creates the group's folder.
		TTApi.getGroupAudio(group, calls).startRecord(1);
		assertTrue(new File(tmp.getRoot(), "ttgroup/" + id).exists());

		TTApi.exitGroup(id);
		// Index 1, because the first line taken is recordBegin from the record started above.
		assertEquals("exit 0 " + id, take().get(1));
		assertNull(App.getInstance().getGroup(id));
		assertFalse(new File(tmp.getRoot(), "ttgroup/" + id).exists());
	}

	@Test
	public void restoreConnectLogsInAgain() {
		long id = connectAndCreateGroup().getID();
		TTApi.disconnect();
		TTApi.restoreConnect();
		// disconnect reports 7, and restoreConnect connects again and logs in the same owner, 42.
		assertEquals(Arrays.asList("disconnect 7", "connect 0", "login 0"), take());
		assertEquals(42, calls.owner.getID());
		VoiceServer.memberJoin(id, 79, "Ma Chao");
		VoiceServer.memberSay(id, 79, "anyone?");
		// After the restore the owner is in no group, so the member's speech reaches no callback.
		assertTrue(take().isEmpty());
	}

	@Test
	public void testModeConnectsToTheTestDispatcher() {
		TTApi.setTestMode(true);
		TTApi.connect(42, 1, "token");
		// Test mode changes the host that connect dispatches to.
		assertEquals("203.0.113.10", VoiceServer.dispatchHost);
	}

	/** A native side whose creation fails. */
	@Implements(App.class)
	public static class ShadowAppNotCreated extends ShadowApp {
		@Implementation
		protected static long nativeCreateApp(String savePath) {
			// Returning 0 from native creation makes registerEx leave no App instance, as the test
			// below asserts.
			return 0;
		}
	}

	/** A native side that fails, as the library does, when used after its release. */
	@Implements(App.class)
	public static class ShadowAppReleased extends ShadowApp {
		private boolean released;

		@Implementation
		protected void nativeProcessPacketEvent() {
			// Fails the test if a packet is processed after nativeRelease has run.
			assertFalse("packets processed on a released native context", released);
			super.nativeProcessPacketEvent();
		}

		@Implementation
		protected int nativeRelease() {
			released = true;
			return super.nativeRelease();
		}
	}

	@Test
	@org.robolectric.annotation.Config(shadows = ShadowAppNotCreated.class)
	public void aFailedNativeCreationLeavesTheSdkUnregistered() {
		// After the failed creation, App.getInstance is null and connect answers false.
		TTApi.registerEx(RuntimeEnvironment.getApplication(), 7, tmp.getRoot().getPath(), calls, null);
		assertNull(App.getInstance());
		assertFalse(TTApi.connect(42, 1, "token"));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = ShadowAppReleased.class)
	public void unregisterDropsThePacketEventsStillQueued() {
		TTApi.connect(42, 1, "token");
		TTApi.unregister();
		// Packet events queued by connect must be dropped on unregister, so idling delivers
		// nothing and the shadow's check never fails.
		assertTrue(take().isEmpty());
	}

	@Test
	public void unregisterLeavesTheGroupAndDeletesItsFolder() {
		IGroup group = connectAndCreateGroup();
		File folder = new File(tmp.getRoot(), "ttgroup/" + group.getID());
		TTApi.getGroupAudio(group, calls).startRecord(1);
		assertTrue(folder.exists());
		TTApi.unregister();
		// unregister also deletes the group's folder.
		assertFalse(folder.exists());
	}

	@Test
	public void releasingAnOldInstanceKeepsTheSettingsOfTheNewOne() {
		App old = App.getInstance();
		TTApi.unregister();
		TTApi.register(RuntimeEnvironment.getApplication(), 8, tmp.getRoot().getPath(), calls);
		// Releasing the old instance after the new registration must leave the new SRC_ID 8 and
		// the save path in Config.
		old.release();
		assertEquals(8, Config.SRC_ID);
		assertEquals(tmp.getRoot().getPath(), Config.SAVE_DATA_PATH);
	}

	@Test
	public void afterUnregisterEveryCallAnswersFalse() {
		IGroup group = connectAndCreateGroup();
		TTApi.unregister();
		assertFalse(TTApi.connect(42, 1, "token"));
		assertFalse(TTApi.createGroup());
		assertFalse(TTApi.joinGroup(group.getID()));
		assertFalse(TTApi.exitGroup(group.getID()));
		// disconnect after unregister delivers no callback either.
		TTApi.disconnect();
		assertTrue(take().isEmpty());
	}
}

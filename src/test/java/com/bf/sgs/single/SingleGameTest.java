/*
 * Drives SingleGame's static lifecycle under Robolectric: init, request, run once, send to server,
 * stop and destroy. A request with a 12-byte header must come back to the client unchanged, as the
 * shadow's received list records it. The other tests cover which calls are refused and what
 * destroy discards.
 */
package com.bf.sgs.single;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.sgs.utils.ByteTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import per.songj.lib.ToolAndroidJava;
import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
	private final byte[] payload = { 5, 6, 7 };
	/**
	 * The header is three ints: 301, the payload length and 0, followed by the payload bytes.
	 */
	private final byte[] request = new byte[12 + payload.length];

	@Before
	public void start() {
		AppLogs.start();
		// Destroy runs first to clear anything an earlier test left queued, since SingleGame is
		// driven only through static calls.
		SingleGame.SingleGameDestory();
		// Each insert returns the next free offset (0, 4, 8, 12), and the payload then fills bytes
		// 12 to 14.
		int index = ByteTools.insertIntToPack(301, request, 0);
		index = ByteTools.insertIntToPack(payload.length, request, index);
		index = ByteTools.insertIntToPack(0, request, index);
		ByteTools.insertByteArray(payload, request, index);
	}

	@Test
	public void requestIsAnsweredToTheClientThroughDealMsg() {
		assertTrue(SingleGame.SingleGameInit());
		assertEquals("com.bf.sgs.hdexp", ToolAndroidJava.GetPackageName());

		assertTrue(SingleGame.SingleGameReq(request, request.length));
		// The first run delivers the queued request; the second finds no work and returns false.
		assertTrue(SingleGame.SingleGameRunOnce());
		assertFalse(SingleGame.SingleGameRunOnce());

		byte[] received = ShadowSingleGame.received().get(0);
		assertEquals(301, ByteTools.readInt(received, 0));
		assertEquals(payload.length, ByteTools.readInt(received, 4));
		assertEquals(0, ByteTools.readInt(received, 8));
		assertArrayEquals(payload, java.util.Arrays.copyOfRange(received, 12, received.length));
	}

	@Test
	public void requestBeforeInitWithAWrongLengthOrAfterStopIsRefused() {
		assertFalse(SingleGame.SingleGameReq(request, request.length));
		SingleGame.SingleGameInit();
		// A length one byte short of the buffer is refused even after init.
		assertFalse(SingleGame.SingleGameReq(request, request.length - 1));
		assertTrue(SingleGame.SingleGameStop());
		assertFalse(SingleGame.SingleGameReq(request, request.length));
	}

	@Test
	public void sendToSrvQueuesForTheServerAndDestoryDropsAll() {
		SingleGame.SingleGameInit();
		assertTrue(SingleGame.SingleGameSendToSrv(request, request.length));
		SingleGame.SingleGameRunOnce();
		// A message sent to the server also reaches the client's received list after one run.
		assertEquals(1, ShadowSingleGame.received().size());

		SingleGame.SingleGameSendToSrv(request, request.length);
		// A message sent but not yet run is dropped by destroy, so nothing is received and a later
		// run has no work.
		assertTrue(SingleGame.SingleGameDestory());
		assertTrue(ShadowSingleGame.received().isEmpty());
		assertFalse(SingleGame.SingleGameRunOnce());
	}
}

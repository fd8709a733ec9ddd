/*
 * Exercises the agent's support classes under Robolectric: TransactionDispatcher's queueing,
 * listeners and connection, the forwarding uncaught-exception handler, LocationCache,
 * ReflectionUtils and StorageSizes. The dispatcher gets either a recording executor or one that
 * runs tasks at once, so the test decides when submitted work runs.
 */
package com.networkbench.agent.impl.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.os.Environment;
import android.os.StatFs;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AgentSupportTest {
	private final List<Runnable> executed = new ArrayList<Runnable>();
	private final List<NBSTransactionState> told = new ArrayList<NBSTransactionState>();

	private static NBSTransactionState state(String url) {
		NBSTransactionState state = new NBSTransactionState();
		state.setUrl(url);
		return state;
	}

	@Test
	public void dispatcherStripsAllowedQueriesTellsListenersAndSubmitsOnce() {
		// The assertions below show that a URL containing "api" loses its query, while one
		// containing "private" keeps it.
		TransactionDispatcher dispatcher = new TransactionDispatcher(executed::add, Arrays.asList("api"),
				Arrays.asList("private"));
		dispatcher.addListener(told::add);
		NBSTransactionState allowed = state("http://game.example/api?token=1");
		NBSTransactionState excluded = state("http://game.example/private?token=1");

		dispatcher.submit(allowed);
		// Submitting the same state a second time adds no task, so three submits leave two tasks.
		dispatcher.submit(allowed);
		dispatcher.submit(excluded);
		assertEquals(2, executed.size());
		// The tasks are run here, before the URL and listener checks that follow.
		executed.forEach(Runnable::run);

		assertEquals("http://game.example/api", allowed.getUrl());
		assertEquals("http://game.example/private?token=1", excluded.getUrl());
		// Each state reaches the listener once, in submit order, and the excluded one is included.
		assertEquals(Arrays.asList(allowed, excluded), told);
	}

	@Test
	public void dispatcherKeepsOneConnectionForAllItsTransactions() throws Exception {
		// The dispatcher is expected to connect to loopback port 1324, so the test listens there
		// with the port held for its whole run.
		try (ServerSocket agent = new ServerSocket(1324, 50, InetAddress.getLoopbackAddress())) {
			TransactionDispatcher dispatcher = new TransactionDispatcher(Runnable::run);
			dispatcher.submit(state("http://game.example/a"));
			dispatcher.submit(state("http://game.example/b"));
			agent.setSoTimeout(2000);
			// The first connection must arrive within two seconds; a second arriving within 300 ms
			// would mean each transaction opened its own connection.
			agent.accept().close();
			agent.setSoTimeout(300);
			try {
				agent.accept().close();
				fail("a second connection was opened");
			} catch (SocketTimeoutException expected) {
			}
		}
	}

	@Test(expected = NullPointerException.class)
	public void nullListenerIsRefused() {
		new TransactionDispatcher(executed::add).addListener(null);
	}

	@Test
	public void forwardingHandlerForwardsToItsDelegateButNotToAnotherForwarder() {
		List<Throwable> caught = new ArrayList<Throwable>();
		Throwable error = new RuntimeException("x");
		// The delegate receives the very Throwable that was passed in.
		new ForwardingExceptionHandler((t, e) -> caught.add(e)).uncaughtException(Thread.currentThread(), error);
		assertEquals(Arrays.asList(error), caught);

		// The outer handler does not forward to a delegate that is itself a
		// ForwardingExceptionHandler, so caught stays at one entry.
		new ForwardingExceptionHandler(new ForwardingExceptionHandler((t, e) -> caught.add(e)))
				.uncaughtException(Thread.currentThread(), error);
		assertEquals(1, caught.size());
	}

	@Test
	public void locationCacheKeepsACopy() {
		Location location = new Location("gps");
		location.setLatitude(30);
		LocationCache.setLocation(location);
		// Changing the original after it was stored must not show through, because the cache keeps
		// a copy.
		location.setLatitude(40);
		assertEquals(30, LocationCache.getLocation().getLatitude(), 0);
		LocationCache.setLocation(null);
		assertFalse(LocationCache.hasLocation());
	}

	/**
	 * Two fields assignable to CharSequence, the first and the last declared, plus an int that
	 * cannot match.
	 */
	static class Owner {
		CharSequence first = "a";
		String last = "b";
		int other;
	}

	@Test
	public void findFieldByTypeGivesTheLastMatchAndGetFieldValueReadsIt() {
		// Both first and last match, and the test expects the later declared field.
		Field field = ReflectionUtils.findFieldByType(Owner.class, CharSequence.class, false);
		assertEquals("last", field.getName());
		assertEquals("b", ReflectionUtils.getFieldValue(field, new Owner()));
		// A null field reads as null instead of throwing.
		assertNull(ReflectionUtils.getFieldValue(null, new Owner()));
	}

	@Test
	public void storageSizesMultiplyBlocksByBlockSize() {
		// Registers 3,000,000 total, 1,000,000 free and 2,000,000 available blocks for the data
		// directory.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000000, 1000000, 2000000);
		StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
		BigInteger blockSize = BigInteger.valueOf(stats.getBlockSize());
		assertEquals(BigInteger.valueOf(3000000).multiply(blockSize), StorageSizes.getTotalInternalBytes());
		assertEquals(BigInteger.valueOf(2000000).multiply(blockSize), StorageSizes.getAvailableInternalBytes());
		// With any block size above 715 bytes the total passes Integer.MAX_VALUE, so the product
		// must not be cut to an int.
		assertTrue(StorageSizes.getTotalInternalBytes().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0);
	}
}

/*
 * Exercises ToolAndroidJava's file and device helpers in an app started through AppLogs.start,
 * with SingleGame initialised before each test. The packaged res/flist asset, read straight from
 * the source tree, is the known reference both asset readers are compared against.
 */
package per.songj.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bf.sgs.single.SingleGame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppLogs;

@RunWith(RobolectricTestRunner.class)
public class ToolAndroidJavaTest {
	private AppActivity activity;
	/**
	 * Read when each test instance is built, which is why the constructor declares Exception; if
	 * the asset is absent, every test fails before it runs.
	 */
	private final byte[] flist = Files.readAllBytes(new File("src/main/assets/res/flist").toPath());

	public ToolAndroidJavaTest() throws Exception {
	}

	@Before
	public void start() {
		activity = AppLogs.start();
		SingleGame.SingleGameInit();
	}

	@Test
	public void md5OfAnAssetMatchesThePackagedFile() throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(flist)) {
			// Masking with 0xff turns a byte such as -1 into 255, which prints as ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		// Here a leading slash still names the asset res/flist.
		assertEquals(hex.toString(), ToolAndroidJava.GetFileMd5("/res/flist"));
	}

	@Test
	public void fileBufferReadsAnAssetAPrivateFileAndGivesNullForAMissingOne() throws Exception {
		assertArrayEquals(flist, ToolAndroidJava.GetFileBuffer("res/flist"));

		FileOutputStream out = activity.openFileOutput("save.dat", Context.MODE_PRIVATE);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// With a leading slash, the name reaches the app's private files, where openFileOutput
		// just wrote save.dat.
		assertArrayEquals(new byte[] { 1, 2, 3 }, ToolAndroidJava.GetFileBuffer("/save.dat"));

		assertNull(ToolAndroidJava.GetFileBuffer("/missing.dat"));
	}

	@Test
	public void makeDirMakesNestedFoldersAndAcceptsAnExistingOne() {
		File dir = new File(ToolAndroidJava.GetDataDir(), "cache/a/b");
		assertTrue(ToolAndroidJava.MakeDir(dir.getPath()));
		assertTrue(dir.isDirectory());
		assertTrue(ToolAndroidJava.MakeDir(dir.getPath()));
	}

	@Test
	public void deviceQuestions() {
		assertEquals(activity.getApplicationInfo().dataDir, ToolAndroidJava.GetDataDir());
		assertEquals(activity.getApplicationInfo().sourceDir, ToolAndroidJava.GetSourceDir());
		assertEquals("com.bf.sgs.hdexp", ToolAndroidJava.GetPackageName());
		assertEquals("en", ToolAndroidJava.GetCurrentLanguage());
		assertEquals(Thread.currentThread().getId(), ToolAndroidJava.GetThreadId());
		long before = System.nanoTime();
		ToolAndroidJava.Sleep(20);
		// 20 ms is 20,000,000 ns; this bounds the sleep only from below.
		assertTrue(System.nanoTime() - before >= 20000000L);
	}
}

/*
 * Checks PhoneUtil's folder helpers inside a JUnit temporary folder under Robolectric: createPath
 * builds the missing parent folders of a file path without creating the file, and delFolder
 * removes a folder together with a file nested in its hidden subfolder.
 */
package com.torvavan.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createPathMakesTheParentsAndDelFolderRemovesAllItHolds() throws Exception {
		File group = new File(tmp.getRoot(), "ttgroup/42");
		File voice = new File(group, ".voice/1.vce");

		PhoneUtil.createPath(voice.getPath());
		assertTrue(voice.getParentFile().isDirectory());
		assertFalse(voice.exists());

		new FileOutputStream(voice).close();
		PhoneUtil.delFolder(group.getPath());
		assertFalse(group.exists());
		// Deletion stops at the given folder, so ttgroup stays.
		assertTrue(group.getParentFile().exists());
	}
}

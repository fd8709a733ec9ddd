/*
 * Round-trips ints, longs, shorts, short arrays and strings through ByteTools' pack writers and
 * readers at chosen offsets. Strings are checked to be cut to their fixed field size and read back
 * up to their end.
 */
package com.bf.sgs.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteToolsTest {
	@Test
	public void numbersPackedAtTheirOffsetsReadBack() {
		byte[] pack = new byte[14];
		int index = ByteTools.insertIntToPack(-123456, pack, 0);
		index = ByteTools.insertLongToPack(0x1122334455667788L, pack, index);
		// Offsets advance 0 to 4 for the int, 4 to 12 for the long and 12 to 14 for the short, so
		// the 14 bytes are filled exactly.
		assertEquals(14, ByteTools.insertShortToPack((short) -2, pack, index));

		assertEquals(-123456, ByteTools.getIntFromPack(pack, 0));
		assertEquals(-123456, ByteTools.readInt(pack, 0));
		assertEquals(0x1122334455667788L, ByteTools.getLongFromPack(pack, 4));
		assertEquals((short) -2, ByteTools.getShortFromPack(pack, 12));
	}

	@Test
	public void shortArrayReadsBack() {
		byte[] pack = new byte[7];
		// Three shorts written from offset 1 take six bytes, so the returned offset is 7.
		assertEquals(7, ByteTools.insertShortArray(new short[] { 1, -1, 300 }, pack, 1));
		assertArrayEquals(new short[] { 1, -1, 300 }, ByteTools.getShortArrayFromPack(new short[3], pack, 1, (byte) 3));
	}

	@Test
	public void stringsAreGb2312UpToTheNulAndCutToTheirField() {
		byte[] pack = new byte[20];
		// The return is the offset plus the whole field size, 0 + 12, however few bytes the text
		// needs.
		assertEquals(12, ByteTools.insertStringToPack("三国杀", 12, pack, 0));
		assertEquals("三国杀", ByteTools.getStringFromPack(pack, 12, 0));

		ByteTools.insertStringToPack("abcdefgh", 4, pack, 12);
		assertEquals("abcd", ByteTools.getStringFromPack(pack, 4, 12));

		ByteTools.insertIntToPack(Integer.MAX_VALUE, pack, 16);
		// A 4-byte field holds two of the three characters at two bytes each, and the write stops
		// there, leaving the int at 16 intact.
		assertEquals(16, ByteTools.insertStringToPack("三国杀", 4, pack, 12));
		assertEquals("三国", ByteTools.getStringFromPack(pack, 4, 12));
		assertEquals(Integer.MAX_VALUE, ByteTools.getIntFromPack(pack, 16));
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void badIndexGivesZeroFromGetIntAndThrowsFromReadInt() {
		byte[] pack = new byte[4];
		// getIntFromPack gives 0 when its four bytes run past the end, but readInt throws, so the
		// expected exception has to come from the next call.
		assertEquals(0, ByteTools.getIntFromPack(pack, 2));
		ByteTools.readInt(pack, 2);
	}
}

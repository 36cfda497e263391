/*
 * Reads entries from a resource laid out as a 3-byte entry count, a table of 3-byte offsets
 * measured from the end of that table, then the entry data. readBytes keeps the open stream, its
 * name, the offset table and the last entry in static fields. Reading a later entry of the same
 * file skips forward instead of reopening; going back or switching files closes and reopens.
 * readString turns an entry into text, and readStrings splits a "count|a|b" string into an array.
 */
package com.galrilor.Tools.Text;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringResourceReader {
	private static String currentName;
	private static int currentIndex;
	private static int position;

	private static int[] offsets = null;
	private static DataInputStream stream;
	private static byte[] buffer;

	public static final String[] readStrings(String name, int index) {
		String fullString;
		if ((fullString = readString(name, index)) == null)
			return null;
		int pipePos = 0;
		// The number before the first pipe sets the array length. Example: "2|ab|cd" gives {"ab",
		// "cd"}, and the last piece runs to the end of the string.
		int length = Integer.parseInt(fullString.substring(0, pipePos = fullString
				.indexOf("|", pipePos)));
		String[] result = new String[length];
		int offset = pipePos + 1;
		for (int i = 0; i < length; i++) {
			pipePos = fullString.indexOf("|", offset);
			result[i] = pipePos > 0 ? fullString.substring(offset, pipePos)
					: fullString.substring(offset);
			offset = pipePos + 1;
		}
		return result;
	}

	private static final String readString(String name, int index) {
		String result = null;
		byte[] data = null;
		if ((data = readBytes(name, index)) != null) {
			// chars are stored as 2-byte values XOR-ed with 0xAAAA; the first one is skipped
			char[] chars = new char[(data.length / 2) - 1];
			for (int i = 1; i < data.length / 2; i++)
				chars[i - 1] = (char) (0xAAAA ^ decodeInt(data, i * 2, 2));
			result = new String(chars);
		}
		return result;
	}

	/**
	 * Little-endian: the byte at offset is the lowest. Only the highest byte keeps its sign, so a
	 * top byte above 0x7F gives a negative result.
	 */
	private static final int decodeInt(byte b[], int offset, int length) {
		int n = 0;
		int i = length;
		while (--i >= 0)
			n = n << 8
					| b[i + offset] & (i == length - 1 ? 0xFFFFFFFF : 0x000000FF);
		return n;
	}

	private static final byte[] readBytes(String name, int index) {
		try {
			int offset = 0;
			boolean b1 = name.equals(currentName);
			if (stream != null) {
				// Skips from the end of the current entry to the start of the requested one.
				if ((b1) && (index > currentIndex))
					offset = offsets[index] - offsets[currentIndex + 1];
				else if ((b1) && (index == currentIndex) && (buffer != null))
					return buffer;
				else {
					stream.close();
					stream = null;
					buffer = null;
				}
			}
			// A negative index reaches here only after any open stream was closed above, so
			// passing -1 releases the file.
			if (index < 0)
				return null;
			if (stream == null) {
				stream = new DataInputStream(name.getClass().getResourceAsStream(name));
				// Reopening the same file skips the count and the offset table and reuses the
				// cached offsets.
				if (b1)
					position += stream.skip((offsets.length + 1) * 3);
				else {
					byte b[] = new byte[3];
					stream.readFully(b);
					position += b.length;
					int n = 0;
					int nMax = decodeInt(b, 0, 3);
					b = new byte[nMax * 3];
					offsets = new int[nMax];
					stream.readFully(b);
					position += b.length;
					for (n = 0; n < nMax; n++) {
						offsets[n] = decodeInt(b, n * 3, 3);
					}
					currentName = name;
				}
				offset = offsets[index];
			}
			// Entry size is the gap to the next offset, so index must be below offsets.length - 1.
			int nSize = offsets[index + 1] - offsets[index];
			currentIndex = index;
			buffer = new byte[nSize];
			position += stream.skip(offset);
			stream.readFully(buffer);
			position += nSize;
			return buffer;
		} catch (IOException e) {
		}
		return null;
	}

	private StringResourceReader() {
	}
}

/*
 * Reads two packed formats from the class path. readResource walks record headers, skipping
 * payloads until the requested record, then expands its run-length encoded values. fillGrid
 * reshapes that flat array with the dimensions the header left in the instance fields. loadImages
 * turns a slice of an image pack into Image objects. The dimension fields, grid and frameSizes are
 * overwritten by every call.
 */
package Main;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /**
     * Header of the record last read; types 1 and 2 leave the dimensions they lack at 1.
     */
    byte recordType;
    int rows;
    int cols;
    int depth;
    int[][] grid;
    private static byte[] chunk;
    private static InputStream rawStream;
    /**
     * Byte size of each image in the last pack opened, in pack order.
     */
    public int[] frameSizes;

    /**
     * rows, cols and depth are set inside readResource, so they are read after that call. Values
     * fill the grid row by row; the depth layers of a type 3 record follow one another as rows.
     */
    private void fillGrid(String resPath, int recordNum) {
        int[] flat = readResource(resPath, recordNum);
        grid = new int[rows * depth][cols];
        for (int i = 0; i < flat.length; i++) {
            // With rows 2, cols 3 and depth 2, the grid is 4×3 and flat index 7 lands at row 2,
            // column 1.
            int r = i / cols;
            int c = i % cols;
            grid[r][c] = flat[i];
        }
    }

    public final int[][] loadGrid(String resPath, int recordNum) {
        fillGrid(resPath, recordNum);
        return grid;
    }

    /**
     * recordNum counts from 1. Header counts are 16-bit little-endian with a signed high byte, so
     * bytes 0x10 0x00 give 16. End of stream, including a recordNum below 1 that never matches,
     * returns null without a trace.
     */
    private int[] readResource(String resPath, int recordNum) {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resPath));
        int[] result = null;

        try {
            int skipBytes = 0;
            recordType = 0;

            // Walk the record headers until the requested record is reached
            while (true) {
                rows = cols = depth = 1;
                recordType = in.readByte();
                switch (recordType) {
                    case 1:
                        rows = in.readUnsignedByte() | in.readByte() << 8;
                        skipBytes = in.readUnsignedByte() | in.readByte() << 8;
                        break;
                    case 2:
                        rows = in.readUnsignedByte() | in.readByte() << 8;
                        cols = in.readUnsignedByte() | in.readByte() << 8;
                        skipBytes = in.readUnsignedByte() | in.readByte() << 8;
                        break;
                    case 3:
                        rows = in.readUnsignedByte() | in.readByte() << 8;
                        cols = in.readUnsignedByte() | in.readByte() << 8;
                        depth = in.readUnsignedByte() | in.readByte() << 8;
                        skipBytes = in.readUnsignedByte() | in.readByte() << 8;
                        break;
                }

                if (recordNum != 1) {
                    in.skipBytes(skipBytes);
                }

                // The test sees recordNum before the decrement, so recordNum 3 skips two payloads
                // and decodes the third.
                if (recordNum-- == 1) {
		            int count = rows * cols * depth;
		            result = new int[count];
		            for (int i = 0; i < count; i++) {
		                byte val = in.readByte();

		                // Run lengths are signed bytes, capping a run at 127 values. An unknown
		                // mode consumes two bytes and leaves slot i at 0.
		                if (val == -128) { // 0x80 signed = -128
		                    byte escapeMode = in.readByte();
		                    switch (escapeMode) {
		                        case 3: // flat byte fill — repeat one value N times
		                            byte runOfFlat = in.readByte();
		                            byte runFlat = in.readByte();
		                            for (int pass = 1; pass <= runOfFlat; pass++) {
		                                result[i] = runFlat;
		                                i++;
		                            }
		                            // Offsets the outer loop's i++ so it lands on the first slot
		                            // after the run.
		                            i--;
		                            break;
		                        case 2: // run of 16-bit little-endian values
		                            byte runBig = in.readByte();
		                            for (int pass = 1; pass <= runBig; pass++) {
		                                byte lo = in.readByte();
		                                byte hi = in.readByte();
		                                // Only lo is masked, so bytes 0x2C 0x01 give 300 and 0xFF
		                                // 0xFF give -1.
		                                result[i] = hi << 8 | lo & 0xFF;
		                                i++;
		                            }
		                            i--;
		                            break;
		                    }
		                } else {
		                    result[i] = val;
		                }
		            }
		            break;
                }
            }

	        return result;
        } catch (EOFException eof) {
		} catch (IOException e) {
	        e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
	}

    /**
     * Layout: a count byte, a 16-bit little-endian size per image, then each image's bytes plus
     * one trailing byte. Images from startIdx fill dst from index 0: startIdx 2, count 3 puts
     * images 2–4 in dst[0..2]. On an exception, dst keeps what was read so far.
     */
    public final void loadImages(Image[] dst, String resPath, int startIdx, int count) {
        try {
            rawStream = getClass().getResourceAsStream(resPath);
            DataInputStream din = new DataInputStream(rawStream);
            int totalImages = din.readUnsignedByte();
	        frameSizes = new int[totalImages];
            for (int i = 0;  i < totalImages; i++) {
                byte lo = din.readByte();
                byte hi = din.readByte();
                frameSizes[i] = hi << 8 | lo & 0xFF;
            }
                
            for (int seek = 0; seek < startIdx; seek++) {
                din.skip(frameSizes[seek]);
                din.skip(1L);
            }
                
            for (int i = 0; i < count; i++) {
                chunk = new byte[frameSizes[startIdx + i]];
                din.readFully(chunk);
                dst[i] = Image.createImage(chunk, 0, chunk.length);
                din.readByte();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                rawStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

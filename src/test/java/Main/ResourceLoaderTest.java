/*
 * Checks ResourceLoader against test data. Each grid record type must be found by index past the
 * records before it. Images must be taken from an offset in the image pack, even when the stream
 * hands out only a few bytes per read.
 */
package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** /grids holds a type 1, 2 and 3 (two layers) record, then one of an unknown type. */
public class ResourceLoaderTest extends HostTest {
	@Test
	public void gridRecordsOfEachTypeSkipTheirPredecessors() {
		ResourceLoader loader = new ResourceLoader();
		assertArrayEquals(new int[][] { { 5 }, { -1 }, { 127 } }, loader.loadGrid("/grids", 1));
		assertArrayEquals(new int[][] { { 7, 7, 7 }, { 7, 0, 2 } }, loader.loadGrid("/grids", 2));
		assertArrayEquals(new int[][] { { 10000, -1, 9 }, { 1, 2, 3 } }, loader.loadGrid("/grids", 3));
		// Even the record of unknown type is reached past the three before it.
		assertArrayEquals(new int[][] { { 42 } }, loader.loadGrid("/grids", 4));
	}

	@Test
	public void imagesAreTakenFromTheirOffsetInThePack() {
		Image[] images = new Image[2];
		// Offsets 27 and 28 are the last two pack images, which Game uses for the boss effect and
		// the missiles.
		new ResourceLoader().loadImages(images, "/Data/image", 27, 2);
		assertSizes(images);
	}

	/**
	 * ResourceLoader loaded anew by a loader whose streams give at most 16 bytes a read, as a
	 * phone's archive stream may.
	 */
	@Test
	public void imagesAreWholeFromAStreamThatGivesFewBytesARead() throws Exception {
		final ClassLoader parent = getClass().getClassLoader();
		ClassLoader phone = new ClassLoader(parent) {
			// Only ResourceLoader is defined here from its own class bytes; every other class
			// comes from the parent, so Image and the test's types stay shared.
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals("Main.ResourceLoader"))
					return super.loadClass(name, resolve);
				try {
					byte[] code = Files.readAllBytes(
							Paths.get(parent.getResource("Main/ResourceLoader.class").toURI()));
					return defineClass(name, code, 0, code.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			// A class this loader defines looks up its resources here, so ResourceLoader's reads
			// through its own class go through the 16-byte cap.
			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(parent.getResourceAsStream(name)) {
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 16));
					}
				};
			}
		};
		// This class is distinct from the ResourceLoader compiled with the test, so it is called
		// by reflection instead of a cast.
		Class loader = phone.loadClass("Main.ResourceLoader");
		Image[] images = new Image[2];
		loader.getMethod("loadImages", new Class[] { Image[].class, String.class, int.class, int.class })
				.invoke(loader.newInstance(),
						new Object[] { images, "/Data/image", new Integer(27), new Integer(2) });
		assertSizes(images);
	}

	private void assertSizes(Image[] images) {
		assertEquals(52, images[0].getWidth());
		assertEquals(22, images[0].getHeight());
		assertEquals(16, images[1].getWidth());
		assertEquals(25, images[1].getHeight());
	}
}

package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
		assertArrayEquals(new int[][] { { 42 } }, loader.loadGrid("/grids", 4));
	}

	@Test
	public void imagesAreTakenFromTheirOffsetInThePack() {
		Image[] images = new Image[2];
		new ResourceLoader().loadImages(images, "/Data/image", 27, 2);
		assertEquals(52, images[0].getWidth());
		assertEquals(22, images[0].getHeight());
		assertEquals(16, images[1].getWidth());
		assertEquals(25, images[1].getHeight());
	}
}

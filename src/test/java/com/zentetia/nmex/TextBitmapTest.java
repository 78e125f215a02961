/*
 * Checks the array returned by TextBitmap.getTextBitmapData: width × height pixel colours,
 * followed by width and height as its last two entries. draw fixes the size at 40 and fixes the
 * text, stroke and shadow colours, so count can find each layer's pixels by exact colour.
 */
package com.zentetia.nmex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentetia.cow.R;
import com.zentetia.cow.StartExample;

import org.haxe.nme.GameActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextBitmapTest {
	private static final int TEXT = 0xFF2040C0;
	private static final int STROKE = 0xFFE02020;
	private static final int SHADOW = 0x80000000;

	@Before
	public void startGame() throws Exception {
		StartExample.launch();
	}

	@Test
	public void sizeIsMeasuredTextPlusMarginsHalvedUnlessFullSize() {
		int[] plain = draw("Moo", 0, 0, true);
		int[] framed = draw("Moo", 2, 3, true);
		int[] half = draw("Moo", 2, 3, false);

		int width = width(framed), height = height(framed);
		assertEquals(width * height + 2, framed.length);
		// With stroke 2 and shadow 3, the image is expected to be exactly 10 pixels wider and
		// taller than the plain one.
		assertEquals(width(plain) + 10, width);
		assertEquals(height(plain) + 10, height);
		// Half size uses integer halves, so an odd width of 121 gives 60.
		assertEquals(width / 2, width(half));
		assertEquals(height / 2, height(half));
		assertTrue(count(plain, TEXT) > 0);
	}

	@Test
	public void strokeShowsAroundTheTextOnlyWhenSized() {
		assertEquals(0, count(draw("Moo", 0, 0, true), STROKE));
		int[] stroked = draw("Moo", 2, 0, true);
		assertTrue(count(stroked, STROKE) > 0);
		assertTrue(count(stroked, TEXT) > 0);
	}

	@Test
	public void msgNamingAStringResourceDrawsThatString() {
		String text = GameActivity.getInstance().getString(R.string.notification_title_4);
		// A msg that equals a string resource name should draw that resource's text, pixel for
		// pixel.
		assertArrayEquals(draw(text, 0, 0, true), draw("notification_title_4", 0, 0, true));
	}

	private static int[] draw(String msg, float strokeSize, float shadowSize, boolean full) {
		return TextBitmap.getTextBitmapData(msg, 40, TEXT, 0, 0, 0, "", strokeSize, STROKE, shadowSize, 0, 0,
				SHADOW, full);
	}

	private static int width(int[] data) {
		return data[data.length - 2];
	}

	private static int height(int[] data) {
		return data[data.length - 1];
	}

	private static int count(int[] data, int color) {
		int n = 0;
		// Stops before the last two entries, because they hold the size rather than pixels.
		for (int i = 0; i < data.length - 2; i++) {
			if (data[i] == color) {
				n++;
			}
		}
		return n;
	}
}

/*
 * Robolectric tests of DanmuDrawerView's timing. A fake clock in the field now decides which
 * comments start, which row they take, how far they move and when they finish, with onDraw and
 * updateDanmus called directly rather than through the view system.
 */
package com.jalrevel.danmuplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalrevel.danmuplayer.view.Danmu;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DanmuDrawerViewTest {
	/**
	 * Clock value in milliseconds handed to the view through the timer set in overlay; each test
	 * sets it before drawing.
	 */
	long now;

	/** The overlay's comments, as the player hands them over. */
	@SuppressWarnings("unchecked")
	public static ArrayList<Danmu> danmus(DanmuDrawerView view) {
		return (ArrayList<Danmu>) view.danmus;
	}

	DanmuDrawerView overlay(Danmu... comments) {
		DanmuDrawerView view = new DanmuDrawerView(RuntimeEnvironment.getApplication());
		view.setTimer(() -> now);
		view.setTextSize(0, 500); // 8 * 5 = 40 px a row, 12 rows
		ArrayList<Danmu> list = new ArrayList<Danmu>();
		for (Danmu d : comments)
			list.add(d);
		view.setDanmu(list);
		return view;
	}

	@Test
	public void commentsAppearAfterTheirSecondTakeSuccessiveRowsMoveLeftAndRetire() {
		Danmu first = new Danmu("abcd", 2, false);
		Danmu second = new Danmu("efgh", 2.5f, false);
		Danmu later = new Danmu("late", 60, false);
		DanmuDrawerView view = overlay(first, second, later);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

		// The comment timed at 2 s is still waiting in the frame drawn at 2000 ms and has started
		// by the frame at 2100 ms.
		now = 2000;
		view.onDraw(canvas);
		assertFalse(first.started);
		now = 2100;
		view.onDraw(canvas);
		assertTrue(first.started);
		// The first comment takes the row at y 40, one row height, and the second comment, started
		// at 2600 ms, takes the next row at 80.
		assertEquals(40, first.y);
		assertEquals(300, first.x);
		now = 2600;
		view.onDraw(canvas);
		assertTrue(second.started);
		assertEquals(80, second.y);
		// One more frame, 500 ms later, has moved the first comment left from 300 to 292.
		assertEquals(292, first.x);
		assertFalse(later.started);

		// Draws at most 60 more frames and stops once the first comment finishes; by then it must
		// be more than four rows' height, 160 px, past the left edge.
		for (int frame = 0; frame < 60 && !first.finished; frame++)
			view.onDraw(canvas);
		assertTrue(first.finished);
		assertTrue(first.x < -4 * 40);
	}

	@Test
	public void updateDanmusFinishesThePastAndResetsTheFuture() {
		Danmu early = new Danmu("a", 1, false);
		Danmu late = new Danmu("b", 30, false);
		DanmuDrawerView view = overlay(early, late);
		// 10500 ms lies after the comment at 1 s and before the one at 30 s, so only the early one
		// is finished.
		now = 10500;
		view.updateDanmus();
		assertTrue(early.finished);
		assertFalse(late.started || late.finished);

		// Moving the clock back to 0 leaves the early comment neither started nor finished again.
		now = 0;
		view.updateDanmus();
		assertFalse(early.started || early.finished);
	}
}

/*
 * Custom view that scrolls danmu text from right to left over the player, in timed rows. A handler
 * loop reposts a redraw every 30 ms. On each draw, onDraw starts any danmu whose time in seconds
 * has passed by the PlayTimer's millisecond position, then moves and draws the danmus already
 * running. Each danmu goes from not started, to started (scrolling), to finished. updateDanmus and
 * finishAll push danmus across those states when playback jumps or ends. setTimer must be called
 * before a draw reaches a danmu that has not started.
 */
package com.jalrevel.danmuplayer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrevel.danmuplayer.view.Danmu;

import java.util.ArrayList;

public class DanmuDrawerView extends View {

	ArrayList danmus = new ArrayList();
	Handler handler = new DrawHandler(this);
	Runnable refreshTask = new RefreshRunnable(this);
	TextPaint paint = new TextPaint();

	private int textSize = 8;
	private int rowCount = 0;
	private long rowIndex = 0;

	private long lastSwitchTime = 0;

	/**
	 * Milliseconds within which a new danmu goes to the next row rather than row 0; after each
	 * start it is replaced by 300 ms per character of that danmu.
	 */
	float switchInterval = 2;

	PlayTimer timer;

	long startTime = 0;
	boolean paused = false;

	public DanmuDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DanmuDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmuDrawerView(Context context) {
		super(context);
	}

	private long getPlayTime() {
		return timer.getTime();
	}

	public void stopRefresh() {
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Scales the current textSize by size/100 and fits rows into size: from the starting 8 with
	 * size 1000, textSize becomes 80 and rowCount 1000/80 = 12.
	 */
	public void setTextSize(int unusedType, int size) {
		textSize = (int) ((size / 100f) * (float) textSize);

		System.out.println("danmuTextSize " + textSize);

		rowCount = size / textSize;

		handler.postDelayed(refreshTask, 40);
	}

	public void addDanmu(String content, float time, boolean fromMe) {
		Danmu danmu = new Danmu(content, time, fromMe);
		danmus.add(danmu);
	}

	public void startRefresh() {
		handler.postDelayed(refreshTask, 300 / 10);
	}

	/**
	 * Marks every danmu already due as both started and finished, so it is never drawn, and resets
	 * later ones so they enter again; playTime is turned into seconds to match danmu.time.
	 */
	public void updateDanmus() {
		long playTime = timer.getTime();
		playTime /= 1000;
		for (int index = 0; index < danmus.size(); ++index) {
			Danmu danmu = (Danmu) danmus.get(index);
			if (playTime >= danmu.time) {
				if (!danmu.finished) {
					danmu.started = true;
					danmu.finished = true;
				}
			} else {
				danmu.started = false;
				danmu.finished = false;
			}
		}
	}

	public void finishAll() {
		handler.removeCallbacks(refreshTask);

		for (Danmu danmu : (ArrayList<Danmu>) danmus) {
			danmu.finished = true;
			danmu.started = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.parseColor("#ffffffff"));
		paint.setTextSize(textSize);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			int index = 0;
			for (; index < danmus.size(); ++index) {
				Danmu danmu = (Danmu) danmus.get(index);
				if (danmu.finished)
					continue;
				if (!danmu.started) {
					long playTime = getPlayTime();
					if (danmu.time * 1000 < playTime) {
						// danmus appearing close together go to successive rows
						if (playTime - lastSwitchTime < switchInterval) {
							++rowIndex;
							if (rowIndex >= (long) rowCount) {
								rowIndex = 0;
							}

							lastSwitchTime = playTime;

						} else {
							rowIndex = 0;
							lastSwitchTime = playTime;
						}

						System.out.println("switchRowCount=" + rowIndex);
						// Baseline of row rowIndex: with textSize 80, row 2 draws at y 240.
						danmu.setY((int) (rowIndex + 1) * textSize);

						danmu.x = canvas.getWidth() - 100;
						danmu.started = true;

						danmus.set(index, danmu);
						// A 10-character danmu keeps the next one off its row for 3000 ms.
						switchInterval = (float) danmu.text.length() * 0.3f * 1000f;
					}
					continue;
				}

				// A danmu is done once fully past the left edge, with its width taken as one
				// textSize per character.
				if (danmu.x < -danmu.text.length() * textSize) {
					danmu.finished = true;
					continue;
				}

				// Moves 8 px on each draw, so speed follows the 30 ms refresh.
				danmu.x -= 8;

				// The first pass draws a thick bold outline, green for the user's own danmu and
				// black otherwise; the second pass fills white text over it.
				if (danmu.fromMe)
					paint.setColor(Color.parseColor("#ff00ff00"));
				else
					paint.setColor(Color.parseColor("#ff000000"));
				paint.setStrokeWidth(4);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setFakeBoldText(true);
				paint.setShadowLayer(1, 0, 0, 0);
				canvas.drawText(danmu.text, danmu.x, danmu.y, this.paint);

				paint.setColor(Color.parseColor("#ffffffff"));
				paint.setStrokeWidth(0);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setFakeBoldText(false);
				paint.setShadowLayer(0, 0, 0, 0);
				canvas.drawText(danmu.text, danmu.x, danmu.y, this.paint);
			}
		}
	}

	public void setDanmu(ArrayList danmus) {
		this.danmus = danmus;
	}

	public void setTimer(PlayTimer timer) {
		this.timer = timer;
	}

}

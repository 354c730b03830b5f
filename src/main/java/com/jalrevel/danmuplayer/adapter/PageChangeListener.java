/*
 * Empty page-event callbacks; VideoPagerAdapter forwards selection, scrolling and scroll-state
 * changes here once one is set.
 */
package com.jalrevel.danmuplayer.adapter;

public class PageChangeListener {

    public void onPageSelected(int position) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageScrollStateChanged(int state) {

    }
}

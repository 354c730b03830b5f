package com.jalrevel.danmuplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.al;
import android.support.v4.app.x;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ay;
import android.support.v4.view.ct;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each page is the i() view of a fragment. The constructor installs this object on the ViewPager
 * as both its adapter and its page-change listener.
 */
public class VideoPagerAdapter extends ay implements ct {

    private List fragments;
    private x fragmentManager;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private PageChangeListener pageChangeListener;

    public VideoPagerAdapter(x fm, ViewPager viewPager, List fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public boolean a(View arg0, Object arg1) {
        // The page key is the view itself, because the instantiate method returns fragment.i().
        return arg0 == arg1;
    }

    @Override
    public Object a(ViewGroup container, int position) {

        Fragment fragment = (Fragment) this.fragments.get(position);
        // When f() is false, a transaction named after the fragment's simple class name runs, then
        // fragmentManager.b(), before i() is read below.
        if (!fragment.f()) {
            al transaction = this.fragmentManager.a();
            transaction.a(fragment, fragment.getClass().getSimpleName());
            transaction.a();
            this.fragmentManager.b();
        }

        // Added only when detached, because addView throws for a child that already has a parent.
        if (fragment.i().getParent() == null) {
            container.addView(fragment.i());
        }

        return fragment.i();
    }

    @Override
    public void a_(int position) {
        ((Fragment)this.fragments.get(this.currentPosition)).l();
        // The previous page always gets l(); the new page gets k() only when f() is true.
        // currentPosition starts at 0.
        if (((Fragment)this.fragments.get(position)).f()) {
            ((Fragment)this.fragments.get(position)).k();
        }

        this.currentPosition = position;
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void b(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Only the view is removed here; no fragment transaction runs.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment)this.fragments.get(position)).i());
    }

    /**
     * Optional; while it is null, page events are not forwarded.
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

}

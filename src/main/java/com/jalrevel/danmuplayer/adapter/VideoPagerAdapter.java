package com.jalrevel.danmuplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each page is the getView() view of a fragment. The constructor installs this object on the ViewPager
 * as both its adapter and its page-change listener.
 */
public class VideoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private PageChangeListener pageChangeListener;

    public VideoPagerAdapter(FragmentManager fm, ViewPager viewPager, List fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, because the instantiate method returns fragment.getView().
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) this.fragments.get(position);
        // When isAdded() is false, a transaction named after the fragment's simple class name runs, then
        // executePendingTransactions(), before getView() is read below.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            this.fragmentManager.executePendingTransactions();
        }

        // Added only when detached, because addView throws for a child that already has a parent.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    @Override
    public void onPageSelected(int position) {
        ((Fragment)this.fragments.get(this.currentPosition)).onPause();
        // The previous page always gets onPause(); the new page gets onResume() only when isAdded().
        // currentPosition starts at 0.
        if (((Fragment)this.fragments.get(position)).isAdded()) {
            ((Fragment)this.fragments.get(position)).onResume();
        }

        this.currentPosition = position;
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Only the view is removed here; no fragment transaction runs.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment)this.fragments.get(position)).getView());
    }

    /**
     * Optional; while it is null, page events are not forwarded.
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

}

package com.gardelio.withinc.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withinc.R;

/**
 * Row of tabs above a ViewPager, one per page and labelled with the page title. Tapping a tab
 * opens its page, and the tab of the current page is shown selected.
 */
public class TabPageIndicator extends HorizontalScrollView {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the full width; many tabs scroll.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs from the pager's adapter, which must already be set, and follows the
	 * pager's page changes from then on.
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});

		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.tab_page_indicator_tab, mTabLayout, false);
			tab.setText(adapter.getPageTitle(i));
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentItem(mViewPager.getCurrentItem());
	}

	/**
	 * Marks the tab at position as selected and scrolls it into the middle of the row.
	 */
	private void setCurrentItem(int position) {
		int count = mTabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			mTabLayout.getChildAt(i).setSelected(i == position);
		}
		if (position >= 0 && position < count) {
			final View tab = mTabLayout.getChildAt(position);
			// Posted so the tab has its final position once laid out.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}

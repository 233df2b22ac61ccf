/*
 * Bare fragment for the load-state tests: it makes a plain FrameLayout the mViewGroup container
 * and counts reLoading calls.
 */
package com.fenmerix.ui.base.load;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExampleLoadFragment extends LoadSwipeBackUIF {

	/**
	 * Incremented on each reLoading call; the timeout test expects 1 after one tap.
	 */
	int reloads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewGroup = new FrameLayout(getContext());
		return mViewGroup;
	}

	@Override
	public void reLoading(View timeOutLayout) {
		reloads++;
	}
}

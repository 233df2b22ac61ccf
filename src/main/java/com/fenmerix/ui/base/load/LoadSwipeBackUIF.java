/*
 * An abstract swipe-back fragment that shows one of four status views (loading, no data, error,
 * time-out) inside mViewGroup, which must be set before any status call. Each layout is inflated
 * once and then reused. Every status method first clears all four views through loadRemoveAll, so
 * at most one is attached at a time. The loading view runs an RxJava timer that moves a highlight
 * across four indicator images, and the timer is stopped when another status is shown or the view
 * is destroyed.
 */
package com.fenmerix.ui.base.load;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenmerix.netrequest.throwable.LoadStatus;
import com.fenmerix.ui.R;
import com.fenmerix.util.YKeyboard;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class LoadSwipeBackUIF extends SwipeBackFragment
		implements LoadStatus {

	private ImageView[] mIndicatorView;
	private int mCurrentPos = -1;
	private int[] mIndicatorRes;
	private Disposable mDisposable;
	protected FrameLayout mViewGroup;

	private View mLoadingLayout;
	private View mNoDataLayout;
	private View mErrorLayout;
	private View mTimeOutLayout;

	@Override
	public void loading(boolean hasWhiteBG) {
		if(mLoadingLayout == null) {
			mLoadingLayout = LayoutInflater.from(_mActivity).inflate(
					R.layout.load_loading, mViewGroup, false);
		}

		initIndicator();
		if(hasWhiteBG) {
			mLoadingLayout.setBackgroundColor(Color.WHITE);
		} else {
			mLoadingLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		// This clears the views after inflation but before loopIndicator runs, so any earlier
		// timer is disposed first; otherwise its Disposable would be overwritten and it would keep
		// ticking.
		loadRemoveAll();
		mViewGroup.addView(mLoadingLayout);

		loopIndicator();
	}

	@Override
	public void loading(boolean hasWhiteBG, boolean hasHeadBar) {
		loading(hasWhiteBG);
	}

	/**
	 * This resets all four images to the idle drawable (index 1), so a restarted loop begins with
	 * none lit; index 0 is the lit drawable.
	 */
	private void initIndicator() {
		if (mIndicatorView == null)
			mIndicatorView = new ImageView[4];
		mIndicatorView[0] = mLoadingLayout.findViewById(R.id.loading_indicator1);
		mIndicatorView[1] = mLoadingLayout.findViewById(R.id.loading_indicator2);
		mIndicatorView[2] = mLoadingLayout.findViewById(R.id.loading_indicator3);
		mIndicatorView[3] = mLoadingLayout.findViewById(R.id.loading_indicator4);
		if (mIndicatorRes == null)
			mIndicatorRes = new int[] {R.drawable.loading_indicator1, R.drawable.loading_indicator2};
		for (ImageView indicatorView : mIndicatorView) {
			indicatorView.setImageResource(mIndicatorRes[1]);
		}
	}

	private void loopIndicator() {
		mCurrentPos = -1;
		// interval emits its first tick after 150 ms and delay adds another 150 ms, so the first
		// image lights about 300 ms in. observeOn moves the work to the main thread because
		// ImageViews are changed there.
		mDisposable = Observable
				.interval(150, TimeUnit.MILLISECONDS)
				.delay(150, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong -> {
					int length = mIndicatorView.length;
					// With length 4, ticks 0 to 4 give positions 0, 1, 2, 3, 4. Position 4 lights
					// nothing, which leaves a gap. On tick 5 the position wraps to 0, and the idle
					// reset skips the old position 4 because it is not below length.
					int nextPos = (int) (aLong % (length + 1));
					if (nextPos < length)
						mIndicatorView[nextPos].setImageResource(mIndicatorRes[0]);
					if (mCurrentPos != -1 && mCurrentPos < length)
						mIndicatorView[mCurrentPos].setImageResource(mIndicatorRes[1]);
					mCurrentPos = nextPos;
				});
	}

	@Override
	public void loadNoData(@DrawableRes int resId) {
		if(mNoDataLayout == null) {
			mNoDataLayout = LayoutInflater.from(_mActivity).inflate(
					R.layout.load_no_data, mViewGroup, false);
		}

		// A resId of 0 leaves whatever image the reused layout already shows.
		if (resId != 0) {
			ImageView noDataImg = mNoDataLayout.findViewById(R.id.load_no_data);
			noDataImg.setImageResource(resId);
		}

		loadRemoveAll();
		mViewGroup.addView(mNoDataLayout);
	}

	@Override
	public void loadError() {
		if(mErrorLayout == null) {
			mErrorLayout = LayoutInflater.from(_mActivity).inflate(
					R.layout.load_error, mViewGroup, false);
		}

		loadRemoveAll();
		mViewGroup.addView(mErrorLayout);
	}

	@Override
	public void loadTimeOut() {
		if(mTimeOutLayout == null) {
			mTimeOutLayout = LayoutInflater.from(_mActivity).inflate(
					R.layout.load_time_out, mViewGroup, false);
			// The listener is attached only on first inflation. reLoading does nothing here, so a
			// subclass overrides it to retry.
			mTimeOutLayout.setOnClickListener(this::reLoading);
		}

		loadRemoveAll();
		mViewGroup.addView(mTimeOutLayout);
	}

	public void reLoading(View timeOutLayout) {

	}

	/**
	 * 移除全部视图
	 */
	public void loadRemoveAll() {
		cancelLoopIndicator();
		mViewGroup.removeView(mLoadingLayout);
		mViewGroup.removeView(mNoDataLayout);
		mViewGroup.removeView(mErrorLayout);
		mViewGroup.removeView(mTimeOutLayout);
	}

	@CallSuper
	@Override
	public void onDestroyView() {
		cancelLoopIndicator();
		// The keyboard is hidden before super tears down the view hierarchy.
		YKeyboard.hideSoftInput(mViewGroup);
		super.onDestroyView();
	}

	private void cancelLoopIndicator() {
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}

    @Nullable
    @Override
    public Context getContext() {
        // Returns the activity field that the layout inflation above also uses.
        return _mActivity;
    }
}

/*
 * Robolectric tests that drive ExampleLoadFragment through each load state and check that its
 * container holds one state view at a time. Computation-scheduler timers fire only when litAfter
 * advances the TestScheduler, so the loading dots can be sampled at exact 150 ms steps. A stopped
 * loop is shown by a captured loading view that still reads 0000 after 600 ms, where a running
 * loop would read 0010.
 */
package com.fenmerix.ui.base.load;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerix.ui.R;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadSwipeBackUIFTest {

	private final TestScheduler ticks = new TestScheduler();
	private Activity activity;
	private ExampleLoadFragment fragment = new ExampleLoadFragment();

	@Before
	public void setUp() {
		RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
		// Main-thread work runs at once on the calling thread, so view changes are visible as soon
		// as time is advanced.
		RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow builds the fragment view synchronously, so mViewGroup exists before any test
		// body runs.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	@After
	public void tearDown() {
		// Clears both scheduler hooks so they do not carry into other tests.
		RxJavaPlugins.reset();
		RxAndroidPlugins.reset();
	}

	/**
	 * Requiring exactly one child checks that each new state replaces the previous view rather
	 * than stacking on it.
	 */
	private View only() {
		assertEquals(1, fragment.mViewGroup.getChildCount());
		return fragment.mViewGroup.getChildAt(0);
	}

	private static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Lit dots of the loading layout after ms, as "1000". */
	private String litAfter(long ms, View loading) {
		ticks.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
		String lit = "";
		for (int i = 0; i < 4; i++)
			lit += image(((ViewGroup) loading).getChildAt(i)) == R.drawable.loading_indicator1 ? 1 : 0;
		return lit;
	}

	@Test
	public void loading() {
		fragment.loading(true);
		View loading = only();
		assertEquals(Color.WHITE, ((ColorDrawable) loading.getBackground()).getColor());
		// The cycle is five 150 ms frames (1000, 0100, 0010, 0001, 0000), so both 300 ms and 1050
		// ms read 1000.
		for (String lit : new String[] {"0000", "1000", "0100", "0010", "0001", "0000", "1000"})
			assertEquals(lit, litAfter(150, loading));
		fragment.loadRemoveAll();
		fragment.loading(false, true);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) only().getBackground()).getColor());
		// The captured view last read 1000, and a restarted loop would also light dot one after
		// 300 ms.
		assertEquals("1000", litAfter(300, loading));
	}

	@Test
	public void noData() {
		fragment.loadNoData(0);
		assertEquals(R.drawable.load_no_data, image(only()));
		fragment.loadNoData(R.drawable.loading_indicator1);
		// A zero id reuses the last image that was passed in, not the default.
		fragment.loadNoData(0);
		assertEquals(R.drawable.loading_indicator1, image(only()));
	}

	@Test
	public void errorStopsLoading() {
		fragment.loading(true);
		View loading = only();
		fragment.loadError();
		assertEquals("Load failed", ((TextView) only()).getText().toString());
		assertEquals("0000", litAfter(600, loading));
	}

	@Test
	public void timeOutTapReloadsOnce() {
		fragment.loadTimeOut();
		// A second timeout still leaves one view, and one tap on it triggers exactly one
		// reLoading.
		fragment.loadTimeOut();
		assertEquals("Timed out, tap to retry", ((TextView) only()).getText().toString());
		assertTrue(only().performClick());
		assertEquals(1, fragment.reloads);
	}

	@Test
	public void removeAllEmptiesAndStopsLoop() {
		fragment.loading(true);
		View loading = only();
		fragment.loadRemoveAll();
		assertEquals(0, fragment.mViewGroup.getChildCount());
		assertEquals("0000", litAfter(600, loading));
	}

	@Test
	public void destroyViewStopsLoopAndHidesKeyboard() {
		fragment.loading(true);
		View loading = only();
		InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
		imm.showSoftInput(fragment.mViewGroup, 0);
		// Removing the fragment destroys its view, which must hide the keyboard and stop the dots.
		activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals("0000", litAfter(600, loading));
	}
}

// Stand-in for the Fragmentation library's SwipeBackFragment (served by no registry): it keeps
// the host activity in _mActivity; no swipe-back gesture.
package me.yokeyword.fragmentation_swipeback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Extends the platform Fragment, unlike the library, which builds on support-library fragments.
 */
public class SwipeBackFragment extends Fragment {

	protected Activity _mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		_mActivity = (Activity) context;
	}
}

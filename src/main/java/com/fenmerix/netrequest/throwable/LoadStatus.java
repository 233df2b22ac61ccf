/*
 * Callbacks that switch a screen between loading, no-data, error and timeout states.
 */
package com.fenmerix.netrequest.throwable;

public interface LoadStatus {

	void loading(boolean hasWhiteBG);

	void loading(boolean hasWhiteBG, boolean hasHeadBar);

	void loadNoData(int resId);

	void loadError();

	void loadTimeOut();
}

package com.evrotia.goscreenlock.theme.top.getjar.view.callback;

/**
 * 锁屏各行的回调：更新线程的节拍、解锁滑动的步进、翻页、重置与释放
 */
public interface LayoutCallback {
	void onTick(int counter);

	void onUnlockStep(int step);

	void notifyPageChanged(int position);

	void notifyReset();

	void release();
}

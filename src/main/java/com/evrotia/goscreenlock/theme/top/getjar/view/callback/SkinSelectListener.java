package com.evrotia.goscreenlock.theme.top.getjar.view.callback;

/**
 * 皮肤（背景）选择监听器，参数为背景序号 1 到 4
 */
public interface SkinSelectListener {
	void onSkinSelected(int skin);
}

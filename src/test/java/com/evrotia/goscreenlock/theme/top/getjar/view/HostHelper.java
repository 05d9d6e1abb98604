/*
 * Builds the lock screen for the view tests and gives them the drag layout, view lookups and
 * input. host runs the activity through setup and stops its tick thread, so tests call onTick
 * themselves through ticks. start treats the root view's first child as the BottomDragLayout the
 * other helpers act on. The two find overloads differ: one matches by isInstance, subclasses
 * included, and the other needs the exact class and, optionally, an UnlockLayout type.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.ThemeHostActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试用：经 ThemeHostActivity 启动锁屏，查找视图与文字，在主线程上发送触摸与节拍
 */
public final class HostHelper {

	static ThemeHostActivity host() {
		// 天气服务由锁屏程序运行，RootView 只启动开关服务
		Intent intent = new Intent().putExtra("isfullscreen", true)
				.putExtra("isweatherserviceopened", true);
		ThemeHostActivity host = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup().get();
		// 节拍由测试驱动
		host.rootView.stopUpdateThread();
		return host;
	}

	/**
	 * Assumes the drag layout is child 0 of the root view; any other order fails the cast.
	 */
	static BottomDragLayout start() {
		return (BottomDragLayout) host().rootView.getChildAt(0);
	}

	/** 第一个该类型（含子类）的视图 */
	public static <T> T find(View view, Class<T> type) {
		// The search is depth-first and checks a view before its children, so the outermost,
		// earliest match wins; null means nothing matched.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 所有 TextView 的文字，按视图顺序 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Children of a TextView are not visited, and hidden views are included because visibility
		// is not checked.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** 类型完全相同（type 为 null 时不比较解锁类型）的第一个视图 */
	static View find(View v, Class<?> c, UnlockLayout.UnlockType type) {
		// The exact-class test means AppDrawerLayout is not matched when c is UnlockLayout. A
		// non-null type is only safe to cast when c is UnlockLayout or a subclass of it.
		if (v.getClass() == c && (type == null || ((UnlockLayout) v).type == type)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void touch(View v, long time, int action, float y) {
		// Down and up share the same down and event time, with x fixed at 10 and no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y, 0));
	}

	/** 横向拖动 dx 后抬起，坐标即原始坐标 */
	static void drag(UnlockLayout row, int dx) {
		// The events bypass dispatch and interception. The drag starts at x 240, the middle of the
		// 480-wide screen, and moves dx over 40 ms before lifting at the same point.
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 10, 0));
		row.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 240 + dx, 10, 0));
		row.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 240 + dx, 10, 0));
	}

	static void ticks(BottomDragLayout body, int n) {
		// Ticks are numbered from 1, and the looper is idled after each one so posted work runs
		// before the next tick.
		for (int i = 1; i <= n; i++) {
			body.onTick(i);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}

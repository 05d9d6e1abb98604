package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.top.getjar.ActionLauncher;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.PageItem;

/**
 * 解锁布局
 *
 */
public class UnlockLayout extends RelativeLayout implements GestureDetector.OnGestureListener, LayoutCallback {
	/**
	 * TYPE_DEFAULT uses a quarter-screen threshold, springs back when released short of it and
	 * never vibrates. Every other type locks and flips direction on each release.
	 */
	public static enum UnlockType { 
		TYPE_HOME, 
		TYPE_PHONE, 
		TYPE_SMS, 
		TYPE_MUSIC, 
		TYPE_CAMERA,
		TYPE_PHOTO,
		TYPE_GUI,
		TYPE_DEFAULT };
		
	UnlockType type = null;// 解锁类型
	protected GestureDetector gestureDetector = null;//手势检测器
	private SlideHandler handler = null;//处理器
	int savedLeft = 0;//坐标
	int savedRight = 0;//坐标
	private int savedTop = 0;//坐标
	private int savedBottom = 0;//坐标
	boolean isScrolling = false;//是否滑动
	boolean hasVibrated = false;//是否震动过
	
	boolean isPastThreshold = false;//是否超过阈值
	protected boolean isLocked = false;//是否解锁
	private int minLeft = 0;//最小左边
	int minWidth = 0;//最小宽度
	int direction = 1;//方向
	private float threshold = 0;//阈值
	private boolean isHorizontal = false;//是否水平
	boolean isAtEdge = false;//是否边界
	protected boolean isEdgeReturn = false;//是否边界返回
	
	/**
	 * 构造方法
	 * @param context 内容
	 * @param type 解锁类型
	 * @param direction 方向
	 * @param width 宽度
	 */
	public UnlockLayout(Context context, UnlockType type, int direction, int width) {
		super(context);
		this.type = type;
		gestureDetector = new GestureDetector(this);
		this.direction = direction;
		// Integer division. A width of 480 gives 160, or 120 for TYPE_DEFAULT.
		threshold = Screen.width / 3;
		isHorizontal = true;
		minWidth = width;
		handler = new SlideHandler(this);
		if (type == UnlockType.TYPE_DEFAULT) {
			threshold = Screen.width / 4;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// ACTION_UP and ACTION_CANCEL are handled here instead of in the gesture detector.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			//手指抬起或事件取消
			if (type != UnlockType.TYPE_DEFAULT) {
				// The next drag runs the opposite way. isLocked keeps onDown from starting a
				// gesture until reset() is called.
				direction *= -1;
				isLocked = true;
			}
			//超过阈值
			if (isPastThreshold) {
				// Past the threshold the action is launched and the view stays where it was
				// dragged.
				isLocked = true;
				//运行特定动作
				switch (type) {
					case TYPE_PHONE:
						ActionLauncher.launch(getContext(), "phone", null, null);
						break;
					case TYPE_HOME:
						ActionLauncher.launch(getContext(), null, null, null);
						break;	
					case TYPE_SMS:
						ActionLauncher.launch(getContext(), "sms", null, null);
						break;
					case TYPE_CAMERA:
						ActionLauncher.launch(getContext(), "camera", null, null);
						break;
					case TYPE_MUSIC:
						ActionLauncher.launch(getContext(), "music", null, null);
						break;
					case TYPE_GUI:
						ActionLauncher.launch(getContext(), "themepreview", null, null);
						//将主题点击状态存入数据库
						ContentValues values = new ContentValues();
					     values.put("theme_shared_key", Integer.valueOf(0));
					    getContext().getContentResolver().insert(
					    		Uri.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider"), values);
						break;
				}
			} else {
				// Only TYPE_DEFAULT is moved back. The drag flags are cleared for all types.
				resetPosition();
			}
		} else {
			//一般事件则传递
			result = gestureDetector.onTouchEvent(event);
		}
		return result;
	}
	
	/**
	 * 恢复位置
	 */
	private void resetPosition() {
		//返回视图
		if (type == UnlockType.TYPE_DEFAULT) {			
			layout(savedLeft, savedTop, savedRight, savedBottom);
		}
		isPastThreshold = false;//没超过阈值
		hasVibrated = false;//没震动过
		isScrolling = false;//没滑动
		if (isAtEdge) {
			direction = 1;//回到onSlideEnd给的方向
		}
	}
    
	/* 
	 *	手指在屏幕上滑动
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Multiplying by direction makes a forward drag positive. With direction -1, moving the
		// finger 200 px left gives 200.
		float xDiff = (e2.getRawX() - e1.getRawX()) * direction;//X轴滑动的距离
		float yDiff = (e2.getRawY() - e1.getRawY()) * direction;//Y轴滑动的距离
		float difference = isHorizontal ? xDiff : yDiff;//手指滑动的距离
		// At the edge, a backward drag switches to direction -1, which makes it a forward drag.
		if (difference < 0 && this.isAtEdge) {
			direction = -1;
			difference = -difference;
		}
		isScrolling = true;//手指正在滑动
		// At the edge, a drag of threshold length in either direction counts.
		if (difference >= threshold || (isAtEdge && Math.abs(difference) >= threshold)) {
			isPastThreshold = true;//超过阈值
		} else {
			isPastThreshold = false;//没超过阈值
			hasVibrated = false;//没震动过
		}
		// Vibrates once per threshold crossing. Falling back below the threshold re-arms it. The
		// pattern is no delay, 50 ms on, no repeat.
		if (isPastThreshold && !hasVibrated && RootView.isQuake && type != UnlockType.TYPE_DEFAULT) {
			Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(new long [] {0, 50}, -1);
			hasVibrated = true;//震动过了
		}
		if (isHorizontal) {
			//设置横的坐标
			int newLeft = (int) (savedLeft + difference * direction);//计算新的左坐标
			int newRight = (int) (savedRight + difference * direction);//计算新的右坐标
			// Away from the edge, the move is allowed only if the left edge stays on the forward
			// side of the drag's start and the right edge stays at or past Screen.width minus the
			// view's width.
			if (isAtEdge || 
					((direction < 0 ? newLeft <= minLeft : newLeft >= minLeft) && newRight >= Screen.width - getWidth())) {
				layout(newLeft, getTop(), newRight, getBottom());	//移动左与右二个坐标		
			}
		} else {
			//设置竖的坐标
			int left = getLeft();
			int newTop = (int) (savedTop + difference * direction);
			int right = getRight();
			int newBottom = (int) (savedBottom + difference * direction);
			layout(left, newTop, right, newBottom);			
		}
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent e) {}

	
	/**
	 *  手指轻轻触摸屏幕一下
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 *   手指接触屏幕
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (isLocked) {
			return false;
		}
		// minLeft is the left edge at the start of each drag.
		minLeft = savedLeft = getLeft(); //获取左边坐标
		savedRight = getRight();		//获取右边坐标
		savedTop = getTop();			//获取顶边坐标
		savedBottom = getBottom();		//获取底边坐标
		return true;
	}

	
	@Override
	public void onLongPress(MotionEvent e) {}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	/**
	 * 重置
	 */
	public final void reset() {
		resetPosition();		//恢复位置
		isLocked = false;		//解锁为没有解锁
	}

	@Override
	public void onUnlockStep(int step) {
		// The handler is messaged only after a release has locked the layout.
		if (isLocked && handler != null) {	//判断是否解锁
			Message.obtain(handler, 0).sendToTarget();
		}
	}
	
	/**
	 * 更新线程的每个节拍推进一步解锁滑动
	 */
	@Override
	public void onTick(int counter) {
		onUnlockStep(counter);
	}

	@Override
	public void notifyPageChanged(int position) {}

	@Override
	public void notifyReset() {
		release();
	}

	/**
	 * A TYPE_DEFAULT row has reached a page: it rests there, stops stepping and waits for the next
	 * drag, which goes on to the next page where there is one and back where there is not. A row
	 * with isEdgeReturn may be dragged either way from a middle page it reached on its way back.
	 */
	final void onSlideEnd() {
		savedLeft = getLeft();
		savedRight = getRight();
		isLocked = false;
		isPastThreshold = false;
		isScrolling = false;
		boolean hasNext = direction < 0 ? savedRight > Screen.width : savedLeft < 0;
		if (!hasNext) {
			direction *= -1;
		}
		isAtEdge = isEdgeReturn && hasNext && direction > 0;
	}

	/**
	 * 释放
	 */
	@Override
	public void release() {
		if (handler != null) { //判断处理器是否存在
			// After release the handler is null, so onUnlockStep does nothing.
			handler.removeCallbacksAndMessages(null);//移除所有回调和消息
			handler = null; //置为空
		}
		removeAllViews(); 	//移除所有视图
	}
	
	//页面监听
	private PageItem listener;

	public void setListener(PageItem listener) {
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first layout pass records the vertical bounds that reset and the minWidth fallback
		// reuse.
		if (!hasInitialBounds) {
			hasInitialBounds = true;
			savedTop = getTop();
			savedBottom = getBottom();			
		}
		//如果没有在滑动
		if (!isScrolling) {
			// While not dragging, a layout pass that would move the view away from its saved left
			// restores the saved bounds. A saved left of 0 counts as unset.
			if (savedLeft != 0 && savedLeft != l) {				
				layout(savedLeft, savedTop, savedRight, savedBottom);
			} else if ((r - l) < minWidth) {
				layout(0, savedTop, minWidth, savedBottom);
			} else {
				super.onLayout(changed, l, t, r, b);
			}
		}
	}
	private boolean hasInitialBounds = false;


}

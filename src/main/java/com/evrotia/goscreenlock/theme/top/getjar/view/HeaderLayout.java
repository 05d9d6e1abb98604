/*
 * Shows battery charge as a horizontal bar with a "BATTERY n%" label beneath it, optionally with a
 * charging icon. The constructor decodes four bitmaps once and precomputes scaled rects. Bitmaps,
 * rects, paint and the SRC_IN mode are shared package-privately with ChargingCanvasView, which
 * draws them. setBatteryLevel moves the fill edge and the ball, and onTick asks for a redraw every
 * tenth tick. release, also reached through notifyReset, recycles the bitmaps and nulls the
 * fields, after which both setters do nothing because percentText is null.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.util.BitmapRecycler;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;

public final class HeaderLayout extends LinearLayout implements LayoutCallback {

	private ChargingCanvasView canvasView = null;

	private IconView percentText = null;

	/**
	 * Shared with ChargingCanvasView's onDraw: the track, the glow masked to the charged part, and
	 * the ball.
	 */
	Bitmap bottomBitmap = null;
	Bitmap lightBitmap = null;
	Bitmap ballBitmap = null;
	private BitmapDrawable iconDrawable = null;

	RectF bottomRect = null;
	RectF lightRect = null;
	RectF ballRect = null;

	Rect fillRect = null;
	private Rect iconRect = null;

	Paint paint = null;
	PorterDuffXfermode xfermode = null;

	private int level = 0;

	public HeaderLayout(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);

		// init resources
		bottomBitmap = BitmapFactory.decodeStream(this.getResources().openRawResource(
				R.drawable.charging_bottom), null, Dimens.decodeOptions);
		lightBitmap = BitmapFactory.decodeStream(this.getResources().openRawResource(
				R.drawable.charging_light), null, Dimens.decodeOptions);
		ballBitmap = BitmapFactory.decodeStream(this.getResources().openRawResource(
				R.drawable.charging_ball), null, Dimens.decodeOptions);
		iconDrawable = new BitmapDrawable(BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.charginging), null, Dimens.decodeOptions));

		// init ball position
		ballRect = new RectF();
		// The ball is a square with sides of scaleWidth(21), the same height as the canvas view
		// that draws it.
		ballRect.left = 0.0F;
		ballRect.right = ballRect.left + Dimens.scaleWidth(21);
		ballRect.top = 0.0F;
		ballRect.bottom = ballRect.top + Dimens.scaleWidth(21);

		// init rects
		bottomRect = new RectF();
		// The track spans a scaled 443 wide starting at x 17, and 6 high starting at y 8;
		// lightRect covers the same area so that the glow lines up with the track.
		bottomRect.left = Dimens.scaleWidth(17);
		bottomRect.right = bottomRect.left + Dimens.scaleWidth(443);
		bottomRect.top = Dimens.scaleHeight(8);
		bottomRect.bottom = bottomRect.top + Dimens.scaleHeight(6);
		lightRect = new RectF();
		lightRect.left = Dimens.scaleWidth(17);
		lightRect.right = lightRect.left + Dimens.scaleWidth(443);
		lightRect.top = Dimens.scaleHeight(8);
		lightRect.bottom = lightRect.top + Dimens.scaleHeight(6);
		// fillRect shares the track's left, top and bottom; its right edge is set only by
		// setBatteryLevel.
		fillRect = new Rect();
		fillRect.left = Dimens.scaleWidth(17);
		fillRect.top = Dimens.scaleHeight(8);
		fillRect.bottom = fillRect.top + Dimens.scaleHeight(6);

		iconRect = new Rect();
		iconRect.left = 0;
		iconRect.right = iconRect.left + Dimens.scaleWidth(10);
		iconRect.top = 0;
		iconRect.bottom = iconRect.top + Dimens.scaleHeight(26);
		iconDrawable.setBounds(iconRect);

		// init paint
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// init xfermode
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		// canvas layout
		canvasView = new ChargingCanvasView(this, context);
		// The canvas view's height equals the ball size so that the ball fits vertically.
		LinearLayout.LayoutParams canvasParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				Dimens.scaleWidth(21));
		canvasParams.topMargin = Dimens.scaleHeight(11);
		canvasParams.bottomMargin = Dimens.scaleHeight(5);
		canvasView.setLayoutParams(canvasParams);
		this.addView(canvasView);

		// percent text layout
		percentText = new IconView(context);
		LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		percentText.setLayoutParams(textParams);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSize);
		percentText.setCompoundDrawablePadding(Dimens.scaleWidth(10));
		this.addView(percentText);
	}

	public final void setBatteryLevel(int percent) {
		if (percentText != null) {
			level = percent;
			percentText.setText("BATTERY " + level
					+ "%");
			// The charged width is proportional to percent, and the multiplication happens before
			// the division to keep integer precision. Example: if scaleWidth(443) is 443 and
			// scaleWidth(21) is 21, 50 percent gives 443 * 50 / 100 = 221, so right = 17 + 221 =
			// 238. The ball is centred on that edge: left = 238 - 10 = 228, right = 249. percent
			// is not range-checked.
			fillRect.right = fillRect.left + Dimens.scaleWidth(443) * percent / 100;
			ballRect.left = fillRect.right - Dimens.scaleWidth(21) / 2;
			ballRect.right = ballRect.left + Dimens.scaleWidth(21);
		}
	}

	public final void setIconVisible(int visible) {
		if (percentText != null) {
			// Only the value 1 shows the charging icon; any other value removes it.
			if (visible == 1) {
				percentText.setCompoundDrawables(iconDrawable, null, null, null);
			} else {
				percentText.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	// redraw every tenth tick
	@Override
	public final void onTick(int counter) {
		// With the 50 ms sleep in TickRunnable this redraws about every 500 ms. The bar picks up
		// setBatteryLevel changes here, since the setter itself does not invalidate.
		if (counter % 10 == 0) {
			if (canvasView != null) {
				canvasView.postInvalidate();
			}
			this.postInvalidate();
		}
	}

	@Override
	public final void onUnlockStep(int step) {}

	@Override
	public final void notifyPageChanged(int position) {}

	@Override
	public final void notifyReset() {
		// A reset frees the same resources as release.
		release();
	}

	@Override
	public final void release() {
		// The bitmaps are recycled before the fields are nulled.
		BitmapRecycler.recycle(bottomBitmap);
		BitmapRecycler.recycle(lightBitmap);
		BitmapRecycler.recycle(ballBitmap);
		BitmapRecycler.recycle(iconDrawable);

		canvasView = null;
		percentText = null;
		paint = null;
		xfermode = null;
		bottomRect = null;
		lightRect = null;
		ballRect = null;
		fillRect = null;
		iconRect = null;

	}
}

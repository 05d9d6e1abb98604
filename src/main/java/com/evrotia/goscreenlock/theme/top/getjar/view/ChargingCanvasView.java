/*
 * Draws a charging bar from the bitmaps, rects, paint and transfer mode that its HeaderLayout
 * owner creates and keeps current. Each frame draws the track, then a charge-masked glow inside an
 * offscreen layer, then the ball on top.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

final class ChargingCanvasView extends ImageView {

	final HeaderLayout owner;

	public ChargingCanvasView(HeaderLayout owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawBitmap(owner.bottomBitmap, null, owner.bottomRect, null);
		// The glow is composed in a layer bounded by the track, so the SRC_IN mask set by
		// HeaderLayout only combines with the fill drawn next and not with the track below.
		int sc = canvas.saveLayer(owner.bottomRect, null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawRect(owner.fillRect, owner.paint);
		owner.paint.setXfermode(owner.xfermode);
		canvas.drawBitmap(owner.lightBitmap, null, owner.lightRect, owner.paint);
		// The mode is cleared before the layer is restored so that the next frame's drawRect
		// paints the fill normally.
		owner.paint.setXfermode(null);
		canvas.restoreToCount(sc);
		canvas.drawBitmap(owner.ballBitmap, null, owner.ballRect, null);
	}

}

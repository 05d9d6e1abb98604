/*
 * Builds one grid cell for an app: a square framed icon with a check mark overlay in its top-right
 * corner, above a one-line white label. bind copies a ChoiceApp into the views. A tap flips the
 * check mark, writes the new state back to the bound ChoiceApp and reports it to the
 * OnSelectionChangedListener if one is set.
 */
package com.evrotia.goscreenlock.theme.top.getjar.choiceapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.top.getjar.R;

/**
 * app单元格View
 * 
 */
public final class ChoiceAppView extends LinearLayout implements
		View.OnClickListener {
	private TextView label;
	private ImageView checkMark;
	private OnSelectionChangedListener selectionListener;
	private ImageView icon;
	private ChoiceApp item;
	private FrameLayout container;

	public ChoiceAppView(Context ctx) {

		super(ctx);

		int iconWidth;
		int iconHeight;
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

		// Cell size follows screen width, not height: on a 1080-pixel-wide screen the cell is 162
		// pixels wide and 216 tall, leaving 54 pixels under the square icon area for the label.
		iconWidth = (int) (dm.widthPixels * 0.15);
		iconHeight = (int) (dm.widthPixels * 0.2);

		int padding;

		setLayoutParams(new AbsListView.LayoutParams(iconWidth,
				iconHeight));
		setOrientation(LinearLayout.VERTICAL);

		container = new FrameLayout(ctx);
		addView(container);
		container.setLayoutParams(new LinearLayout.LayoutParams(iconWidth,
				iconWidth));
		container.setBackgroundResource(R.drawable.chiceapp_icon_up);
		padding = 5;

		// Icon
		FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);

		// The margin is 5 raw pixels, not scaled for screen density.
		iconParam.setMargins(padding, padding, padding, padding);
		icon = new ImageView(ctx);
		icon.setLayoutParams(iconParam);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(icon);

		// checkMark
		checkMark = new ImageView(ctx);
		checkMark.setBackgroundResource(R.drawable.chiceapp_folder_select);
		FrameLayout.LayoutParams checkMarkParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		checkMark.setLayoutParams(checkMarkParam);
		// The mark starts hidden; its visibility is the selection state that toggleSelected reads.
		checkMark.setVisibility(View.INVISIBLE);
		container.addView(checkMark);

		setOnClickListener(this);

		// label
		label = new TextView(ctx);
		FrameLayout.LayoutParams labelParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(labelParam);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		label.setSingleLine(true);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setEllipsize(TextUtils.TruncateAt.END);
		addView(label);
	}

	/**
	 * Flips the check mark and returns the new state, which is true when the mark has just become
	 * visible.
	 */
	public boolean toggleSelected() {
		boolean selected = false;
		if (checkMark.getVisibility() == View.VISIBLE) {
			checkMark.setVisibility(View.INVISIBLE);
		} else {
			checkMark.setVisibility(View.VISIBLE);
			selected = true;
		}
		return selected;
	}

	public void bind(ChoiceApp app) {
		item = app;
		Bitmap iconBitmap = app.icon;
		// With a null or recycled bitmap the image view is left unchanged and keeps whatever it
		// showed before.
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			icon.setImageBitmap(iconBitmap);
		}

		label.setText(app.label);
		if (app.selected) {
			checkMark.setVisibility(View.VISIBLE);
		} else {
			checkMark.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only bind sets item, so bind must be called before the cell can be clicked.
		boolean toggle = toggleSelected();
		item.selected = toggle;
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(item, toggle);
		}
	}

	public void setSelectionListener(OnSelectionChangedListener listener) {
		selectionListener = listener;
	}
}

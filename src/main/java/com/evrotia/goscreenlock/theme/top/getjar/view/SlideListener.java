/*
 * Applies the background chosen in the bottom panel: a cached drawable is set at once, otherwise
 * the layout loads it. Either way the chosen index is written through a content provider.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.evrotia.goscreenlock.theme.top.getjar.view.callback.SkinSelectListener;

/**
 *	底部拉动面板的滑动监听器，监听当前用户选择的背景项
 */
final class SlideListener implements SkinSelectListener
{
	final BottomDragLayout layout;
	
    SlideListener(BottomDragLayout layout)
    {
    	this.layout = layout;
    }

    @Override
    public final void onSkinSelected(int selectedItem)
    {
        BitmapDrawable cached = layout.bitmapCache.get(selectedItem);
        if (cached == null)
        {
        	layout.loadBackground(selectedItem);
        }
        else
        {
        	layout.setBackgroundDrawable(cached);
        }
        
        // The choice is stored under the theme background key on every call, even when the same
        // item is picked again.
        ContentValues cResult = new ContentValues();
        cResult.put("theme_bg_key", selectedItem);
        layout.getContext().getContentResolver()
                .insert(Uri.parse("content://com.evrotia.goscreenlock.theme.top.getjar.ThemeProvider"),
                        cResult);
    }
}

/*
 * LRU cache of background drawables keyed by item index, whose size limit counts bitmap bytes
 * rather than entries.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 *	背景缓存池，用以存储并加速相应的背景显示
 */
final class BitmapCache extends LruCache<Integer, BitmapDrawable>
{
	final BottomDragLayout layout;
    
    BitmapCache(BottomDragLayout layout)
    {
        // The budget is 2 * 1024 * 1024 = 2,097,152 bytes; a 512x512 ARGB_8888 bitmap counts 2048
        // row bytes x 512 = 1,048,576, so two fit.
        super(2 * 1024 * 1024);
        
        this.layout = layout;
    }
    
    @Override
    protected final int sizeOf(Integer key, BitmapDrawable value)
    {
        Bitmap bitmap = value.getBitmap();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

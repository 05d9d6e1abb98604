/*
 * One cell of the app drawer: a centered vertical LinearLayout, a quarter of the screen wide,
 * holding one square icon whose touch events go to the owning AppDrawerLayout.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;

/**
 *	程序抽屉的子项
 */
final class AppIconView extends LinearLayout
{
    final AppDrawerLayout drawer;
    
    ImageView icon;
    
    public AppIconView(AppDrawerLayout drawer, Context context)
    {
        super(context);
        
        this.drawer = drawer;
        
        // A width of Screen.width / 4 fits four cells across, so a 720 px screen gives 180 px
        // cells; the -1 height is MATCH_PARENT.
        setLayoutParams(new LinearLayout.LayoutParams(Screen.width / 4, -1));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        
        icon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Dimens.scaleWidth(72),
                Dimens.scaleWidth(72));
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The drawer gets the icon's raw touches, while the app_selector background gives the
        // pressed look.
        icon.setOnTouchListener(drawer);
        icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_selector));
        addView(icon);
    }
}

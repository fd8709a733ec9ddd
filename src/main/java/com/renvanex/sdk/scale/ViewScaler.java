/*
 * Scales a view tree in place by one factor: text size, padding, and positive layout sizes and
 * margins, recursing through children. scaleViewTree reads ViewGroup's private mChildren by
 * reflection. If that fails, the stack trace is printed and the children of that group are
 * skipped. Nothing records that scaling happened, so a second call applies the factor again.
 */
package com.renvanex.sdk.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 页面布局缩放。
 */
public class ViewScaler
{
	/**
	 * Rounds half up for non-negative input: 7 × 1.5 = 10.5 becomes 11, and 10 × 1.5 = 15.0 stays
	 * 15.
	 */
	private static int roundScaled(float dimen){
		return (int)(dimen + 0.5f);
	}
    /**
     * 递归遍历缩放。
     * @param topView	最顶层控件元素。
     * @param scale		缩放比例。
     */
    public static void scaleViewTree(View topView, float scale){
        if(topView != null){
            scaleView(topView, scale);
            if(topView instanceof ViewGroup){
            	View[] children = null;
                try{
                    // Entries of this array can be null; the null check at the top of
                    // scaleViewTree skips them.
                    Field field = ViewGroup.class.getDeclaredField("mChildren");
                    field.setAccessible(true);
                    children = (View[])field.get(topView);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
                if(children != null)
                {
                    for(View child : children)
                        scaleViewTree(child, scale);
                }
            }
        }
    }

    /**
     * 缩放控件的LayoutParams。
     * @param layoutParams	当前控件的LayoutParams。
     * @param scale		缩放比例。
     */
    public static void scaleLayoutParams(ViewGroup.LayoutParams layoutParams, float scale){
        if(layoutParams != null){
            // MATCH_PARENT and WRAP_CONTENT are negative constants and zero means no size, so only
            // positive sizes are scaled; for example a width of 100 at 0.75 becomes 75.
            if(layoutParams.width > 0)
                layoutParams.width = roundScaled(layoutParams.width * scale);
            if(layoutParams.height > 0)
                layoutParams.height = roundScaled(layoutParams.height * scale);
            if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                // Zero and negative margins are left as they are.
                if(marginLayoutParams.leftMargin > 0)
                    marginLayoutParams.leftMargin = roundScaled(marginLayoutParams.leftMargin * scale);
                if(marginLayoutParams.rightMargin > 0)
                    marginLayoutParams.rightMargin = roundScaled(marginLayoutParams.rightMargin * scale);
                if(marginLayoutParams.topMargin > 0)
                    marginLayoutParams.topMargin = roundScaled(marginLayoutParams.topMargin * scale);
                if(marginLayoutParams.bottomMargin > 0)
                    marginLayoutParams.bottomMargin = roundScaled(marginLayoutParams.bottomMargin * scale);
            }
        }
    }

    /**
     * 缩放TextView。
     * @param textView	需要缩放的TextView控件。
     * @param scale		缩放比例。
     */
    public static void scaleTextView(TextView textView, float scale){
        // getTextSize returns pixels, so setting the size in pixel units avoids applying screen
        // density again; 36px at 0.5 becomes 18px, without rounding.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
    }

    private static void scaleView(View view, float scale){
    	if(view instanceof TextView)
            scaleTextView((TextView)view, scale);
        // Padding is scaled on every view, not only containers; zero padding stays zero.
        view.setPadding(roundScaled(view.getPaddingLeft() * scale), roundScaled(view.getPaddingTop() * scale), roundScaled(view.getPaddingRight() * scale), roundScaled(view.getPaddingBottom() * scale));
        scaleLayoutParams(view.getLayoutParams(), scale);
    }
}

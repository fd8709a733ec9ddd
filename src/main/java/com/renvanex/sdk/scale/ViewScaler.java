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
	private static int roundScaled(float dimen){
		return (int)(dimen + 0.5f);
	}
    /**
     * 递归遍历缩放。
     * @param topView	最顶层控件元素。
     * @param v			缩放比例。
     */
    public static void scaleViewTree(View topView, float v){
        if(topView != null){
            scaleView(topView, v);
            if((topView instanceof ViewGroup)){
            	View aview[] = null;
                try{
                    Field field = ViewGroup.class.getDeclaredField("mChildren");
                    field.setAccessible(true);
                    aview = (View[])field.get(topView);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
                if(aview != null)
                {
                    int i = aview.length;
                    for(int j = 0; j < i; j++)
                        scaleViewTree(aview[j], v);
                }
            }
        }
    }

    /**
     * 缩放控件的LayoutParams。
     * @param layoutParams	当前控件的LayoutParams。
     * @param v				缩放比例。
     */
    public static void scaleLayoutParams(ViewGroup.LayoutParams layoutParams, float v){
        if(layoutParams != null){
            if(layoutParams.width > 0)
                layoutParams.width = roundScaled(layoutParams.width * v);
            if(layoutParams.height > 0)
                layoutParams.height = roundScaled(layoutParams.height * v);
            if((layoutParams instanceof android.view.ViewGroup.MarginLayoutParams)){
                android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams)layoutParams;
                if(marginLayoutParams.leftMargin > 0)
                    marginLayoutParams.leftMargin = roundScaled(marginLayoutParams.leftMargin * v);
                if(marginLayoutParams.rightMargin > 0)
                    marginLayoutParams.rightMargin = roundScaled(marginLayoutParams.rightMargin * v);
                if(marginLayoutParams.topMargin > 0)
                    marginLayoutParams.topMargin = roundScaled(marginLayoutParams.topMargin * v);
                if(marginLayoutParams.bottomMargin > 0)
                    marginLayoutParams.bottomMargin = roundScaled(marginLayoutParams.bottomMargin * v);
            }
        }
    }

    /**
     * 缩放TextView。
     * @param textView	需要缩放的TextView控件。
     * @param v			缩放比例。
     */
    public static void scaleTextView(TextView textView, float v){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * v);
    }

    private static void scaleView(View view, float v){
    	if((view instanceof TextView))
            scaleTextView((TextView)view, v);
        view.setPadding(roundScaled(view.getPaddingLeft() * v), roundScaled(view.getPaddingTop() * v), roundScaled(view.getPaddingRight() * v), roundScaled(view.getPaddingBottom() * v));
        scaleLayoutParams(view.getLayoutParams(), v);
    }
}

/*
 * Grid view that ignores the parent's height limit and measures tall enough to show all of its
 * rows.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ClassGridView extends GridView
{
	public ClassGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shifting by two keeps the size within the bits a MeasureSpec reserves for size, below
		// the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

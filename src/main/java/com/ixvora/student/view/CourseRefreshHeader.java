/*
 * Pull-to-refresh header that is SmartRefreshLayout's ClassicsHeader unchanged, created through
 * the context constructor.
 */
package com.ixvora.student.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class CourseRefreshHeader extends ClassicsHeader
{
	public CourseRefreshHeader(Context context)
	{
		super(context);
	}
}

/*
 * Drives the course page header: the course name text, up to two custom menu entries, the search
 * and cart icons, and a cart badge. setData stores the title data and cart that the click handlers
 * later read to choose what to open. When that data or its URLs are missing, each handler opens a
 * fixed page instead. setBadgeCount is separate and only controls the badge.
 */
package com.ixvora.student.home.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.model.IndexCourseResponse;
import com.ixvora.student.model.IndexTitleData;
import com.ixvora.student.search.SearchActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.view.BadgeView;
import com.ixvora.student.view.UIElement.Element;
import com.ixvora.student.webview.WebViewActivity;

import java.util.List;

public class CourseTitleElement extends Element {

    private ImageView searchIcon;
    private ImageView cartIcon;
    private TextView deadlineText;
    private TextView typeText;
    private TextView typeText2;
    private BadgeView badgeView;

    private IndexTitleData titleData;
    private IndexCourseResponse.Cart cart;
    public CourseTitleElement(View itemView) {
        super(itemView);
        searchIcon          = (ImageView) itemView.findViewById(R.id.iv_search);
        cartIcon            = (ImageView) itemView.findViewById(R.id.iv_shopping);
        deadlineText        = (TextView) itemView.findViewById(R.id.tv_course_deadline);
        typeText            = (TextView) itemView.findViewById(R.id.tv_course_type);
        typeText2           = (TextView) itemView.findViewById(R.id.tv_course_type2);
        badgeView           = (BadgeView)itemView.findViewById(R.id.badgeView);
        bindClicks();
    }
    @Override
    protected void onCreate() {
        super.onCreate();
    }
    private void bindClicks() {
        searchIcon.setOnClickListener(this::onSearchClick);
        cartIcon.setOnClickListener(this::onCartClick);
        typeText.setOnClickListener(this::onCourseTypeClick);
        typeText2.setOnClickListener(this::onCourseType2Click);
    }

    private void onSearchClick(View v) {
        // A second tap that arrives too soon after the first is ignored, so the search screen is
        // not opened twice.
        if (AppUtils.isDoubleClick(v)) {
            return;
        }
        // Uses the search URL from the title data when there is one. Otherwise it opens a fixed
        // search address with the stored user grade attached.
        if (titleData != null && !TextUtils.isEmpty(titleData.getSearchUrl())) {
            SearchActivity.start(getContext(), titleData == null ? "" :titleData.getSearchUrl());
        } else {
            String grade = String.valueOf( AppPrefs.getUserGrade());
            SearchActivity.start(getContext(), "https://m.course-portal.example/search?grade=" + grade);
        }

    }
    private void onCartClick(View v) {
        // cart holds whatever the last non-null cart passed to setData was. A null cart in a later
        // call keeps the earlier one.
        if (cart != null && !TextUtils.isEmpty(cart.getCartUrl())) {
            WebViewActivity.startWebView(getContext(), cart.getCartUrl(), true,true);
        } else {
            WebViewActivity.startWebView(getContext(), "https://m.course-portal.example/cart", true,true);
        }
    }

    private void onCourseTypeClick(View v) {
        // The check uses the course type URL, but the address opened is the URL of the first
        // custom menu entry. This relies on setData having found at least one menu entry.
        if (titleData != null && !TextUtils.isEmpty(titleData.getCourseTypeUrl())) {
            WebViewActivity.startWebView(getContext(), titleData.getCustomMemus().get(0).getUrl(), true,true);
        } else {
            WebViewActivity.startWebView(getContext(), "https://gaokao.learning-portal.example/zhuanti/1dui1_wap/?from=zxxwxsy", true,true);
        }
    }
    private void onCourseType2Click(View v) {
        if (titleData != null && !TextUtils.isEmpty(titleData.getCourseTypeUrl())) {
            // Same as the first entry's handler, except that it opens the second menu entry's URL.
            WebViewActivity.startWebView(getContext(), titleData.getCustomMemus().get(1).getUrl(), true,true);
        } else {
            WebViewActivity.startWebView(getContext(), "https://gaokao.learning-portal.example/zhuanti/1dui1_wap/?from=zxxwxsy", true,true);
        }
    }
    public void setBadgeCount( String num) {
        // Text that is null or not a number parses to 0, and 0 hides the badge. Any other value,
        // including a negative one, shows it.
        Integer size = 0;
        try {
            size = Integer.parseInt(num);
        } catch (Exception e) {
            size = 0;
        }
        if (size == 0) {
            badgeView.setVisibility(View.GONE);
        }else {
            badgeView.setVisibility(View.VISIBLE);
            // For example, "150" shows "99+" in the wider 20 by 15 shape. "7" shows the raw string
            // in the 15 by 15 shape.
            if(size > 99) {  ///数量大于99 显示99+
                badgeView.setShape(4)
                        .setWidthAndHeight(20, 15)
                        .setTextSize(10)
                        .setBadgeCount("99+");
            }else {
                badgeView.setShape(1)
                        .setWidthAndHeight(15, 15)
                        .setTextSize(10)
                        .setBadgeCount(num);
            }

        }

    }

    public void setData(IndexTitleData title, IndexCourseResponse.Cart cart) {
        // A null title ignores the whole call, so the earlier title data and cart stay in place.
        if (title == null) {
            return;
        }
        titleData = title;
        deadlineText.setText(title.getCourseName());
        List<IndexTitleData.MenuEntity> menus = title.getCustomMemus();
        // No menus hide both entries. One menu shows only the first entry. Two or more show the
        // first two, and any extra entries are not displayed.
        if (menus == null || menus.size() == 0) {
            typeText.setVisibility(View.GONE);
            typeText2.setVisibility(View.GONE);
        } else {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(menus.get(0).getName());
            if (menus.size() >= 2) {
                typeText2.setVisibility(View.VISIBLE);
                typeText2.setText(menus.get(1).getName());
            } else {
                typeText2.setVisibility(View.GONE);
            }
        }

        if (cart == null) {
            return;
        }
        this.cart = cart;
    }

}

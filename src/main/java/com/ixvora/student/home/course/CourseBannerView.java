/*
 * Drives the home page carousel as an Element: onCreate configures the Banner once, setBanners
 * feeds it image URLs and starts it, and pause and resume stop and restart auto-play. Clicking a
 * slide opens that entry's URL in WebViewActivity. bannerList and imageUrls are filled together so
 * that a slide's index also selects its entry.
 */
package com.ixvora.student.home.course;

import android.text.TextUtils;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.model.IndexCourseResponse;
import com.ixvora.student.view.UIElement.Element;
import com.ixvora.student.view.banner.Banner;
import com.ixvora.student.view.banner.loader.GlideImageLoader;
import com.ixvora.student.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 首页课程轮播图
 */
public class CourseBannerView extends Element {

  /**
   * Kept index-aligned with imageUrls, so the click position reported by the Banner selects the
   * matching entry.
   */
  private List<IndexCourseResponse.Banner> bannerList = new ArrayList<>();
  private List<String> imageUrls = new ArrayList<>();
  private Banner banner;

  public CourseBannerView(View root) {
    super(root);
    banner = root.findViewById(R.id.banner);
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    initBanner();
  }

  /**
   * Runs once from onCreate, so setBanners is expected to run after onCreate, when the image
   * loader is already set.
   */
  private void initBanner() {
    banner.setBannerStyle(1);
    banner.setIndicatorGravity(6);
    banner.setImageLoader(new GlideImageLoader());
    banner.isAutoPlay(true);
    banner.setDelayTime(3000);
    banner.setViewPagerIsScroll(true); //设置viewpager是否可以滚动
    banner.setIndicatorGravity(6); //设置指示器显示位置（左中右）
    banner.setOnBannerListener(this::onBannerClick);
  }

  /**
   * Does nothing if the entry is null or its URL is empty.
   */
  private void onBannerClick(int position) {
    if (bannerList.get(position) == null || TextUtils.isEmpty(bannerList.get(position).getUrl())) {
      return;
    }
    WebViewActivity.startWebView(getContext(), bannerList.get(position).getUrl(), true,
        true);
  }

  public void setBanners(List<IndexCourseResponse.Banner> banners) {
    bannerList.clear();

    imageUrls.clear();
    // Entries that are null or have no picture URL are dropped from both lists. For example, 3
    // entries with the second lacking a picture give 2 slides, and slide 1 maps to the third
    // entry.
    for (IndexCourseResponse.Banner banner : banners) {
      if (banner == null || TextUtils.isEmpty(banner.getPictureUrl())) {
        continue;
      }
      bannerList.add(banner);
      imageUrls.add(banner.getPictureUrl());
    }

    banner.setImages(imageUrls);
    banner.start();
  }

  @Override
  protected void onPause() {
    super.onPause();
    banner.stopAutoPlay(); //停止轮播
  }

  @Override
  protected void onResume() {
    super.onResume();
    banner.startAutoPlay(); //开始轮播
  }
}

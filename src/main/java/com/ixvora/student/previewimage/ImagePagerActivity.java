/*
 * Full-screen pager of images: the URL list and start index come from the intent extras
 * "image_urls" and "image_index". One ImageDetailFragment is created per URL, and the activity
 * registers itself as each fragment's dismiss listener. Its onImageDismiss does nothing, so
 * tapping an image does not close the screen; only the back button or system back does. An
 * indicator shows the one-based page number and total. The current page is saved under "position"
 * and restored on recreation.
 */
package com.ixvora.student.previewimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends AppCompatActivity implements ImageDetailFragment.OnImageDismissListener {

    private List<String> imageUrls = new ArrayList<String>();
    private HackyViewPager pager;
    private ImagePagerAdapter adapter;
    private int currentIndex;
    private TextView indicator;
    private RelativeLayout titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_detail_pager);

        currentIndex = getIntent().getIntExtra("image_index", 0);
        // Expects a Serializable List<String> under "image_urls". A null list makes the adapter
        // report zero pages.
        imageUrls = (List<String>) getIntent().getExtras().getSerializable("image_urls");

        pager = findViewById(R.id.pager);
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);

        indicator = findViewById(R.id.indicator);

        // Starts at "1/total". The setCurrentItem call below comes after the listener is
        // registered, so moving to another start page triggers onPageSelected and updates the
        // text.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the third of five pages shows 3 and 5 in the format.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A saved position from recreation overrides the intent's start index.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("position");
        }
        pager.setCurrentItem(currentIndex);

        titleLayout = findViewById(R.id.layTitle);
        setupBackButton();
    }

    private void setupBackButton() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to VdsAgent before closing.
                VdsAgent.onClick(this, v);
                ImagePagerActivity.this.finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to return to the same page.
        outState.putInt("position", pager.getCurrentItem());
    }

    /**
     * Left empty on purpose, so fragment taps do nothing instead of finishing the activity.
     */
    @Override
    public void onImageDismiss() {
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps their saved state, and
     * getItem is only called when a page has no fragment yet.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> urls;
        private FragmentManager fragmentManager;

        public ImagePagerAdapter(FragmentManager fm, List<String> urls) {
            super(fm);
            this.urls = urls;
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // Guards against a missing URL list by reporting no pages.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(url);
            // Only fragments created here get the listener. Fragments the adapter restores from
            // saved state skip getItem, so a tap on them finishes the activity.
            fragment.setListener(ImagePagerActivity.this);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}

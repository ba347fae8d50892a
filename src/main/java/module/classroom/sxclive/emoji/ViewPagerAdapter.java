/*
 * Feeds a ViewPager from a fixed list of prebuilt pages, such as the emoji grids, adding and
 * removing those same View objects as pages come and go.
 */
package module.classroom.sxclive.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views){
        this.views=views;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object){
        // Removes the page's own view so the same instance can be added again later.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
        // The view itself serves as the page key, which isViewFromObject matches by identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount(){
        // A null list gives zero pages instead of failing.
        if(views==null){
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view,Object object){
        return view==object;
    }
}

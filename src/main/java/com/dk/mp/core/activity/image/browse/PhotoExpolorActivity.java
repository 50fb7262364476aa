/*
 * Full-screen pager over the Photo array passed as the "photos" extra, opening at the "index"
 * extra and showing each page's name in the title bar. The adapter creates one ImageView per page
 * and loads it through ImageLoader; the page change listener keeps the title in step with the
 * page.
 */
package com.dk.mp.core.activity.image.browse;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.core.activity.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看，标题显示当前图片名称
 */
public class PhotoExpolorActivity extends MyActivity {

    private List<Photo> photos = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_showimage);
        // photos 是 Photo 数组（序列化后为 Object[]）
        Object[] array = (Object[]) getIntent().getSerializableExtra("photos");
        if (array != null) {
            for (Object o : array) {
                // The extra must be an array and every element a Photo, or these casts throw.
                photos.add((Photo) o);
            }
        }
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range index falls back to the first page, e.g. index 5 with 3 photos opens
        // page 0.
        if (index < 0 || index >= photos.size()) {
            index = 0;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpage);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showName(position);
            }
        });
        viewPager.setCurrentItem(index);
        // Called directly because the pager reports no page change when the start page is already
        // the current one, such as index 0.
        showName(index);
    }

    private void showName(int position) {
        // Guards an empty list, where index 0 has no photo and the title is left unchanged.
        if (position < photos.size()) {
            setTitle(photos.get(position).getName());
        }
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough and destroyItem can remove it directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoExpolorActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(photos.get(position).getImage(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

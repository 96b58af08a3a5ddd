package nbvc.sdgf.ourty.beruntung.ourtyview.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.CBViewHolderCreator;
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.holder.Holder;
import nbvc.sdgf.ourty.beruntung.ourtyview.banner.listener.OnItemClickListener;

/**
 * A pager with one page per data item, each made by a holder from the creator. Once turning, it
 * moves to the next page at each interval and wraps round after the last; a row of dots at the
 * bottom marks the page shown.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout pointView;
    private final List<ImageView> points = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] pageIndicatorId;
    private OnItemClickListener onItemClickListener;
    private long autoTurningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page no turn is made, but the task still reposts itself.
            if (datas.size() > 1) {
                // Wraps after the last page: with 3 pages, page 2 goes to page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
            }
            // Reposts itself, so turning goes on until the callbacks are removed.
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(pointView, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedPoint(position);
            }
        });
    }

    /**
     * The list is kept as given and read by the adapter on each page it builds.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new BannerPagerAdapter());
        // Dots are rebuilt for the new page count when the indicator images were set first.
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * The dot images: [0] for the other pages, [1] for the page shown.
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        // Setting this before setPages makes no dots from the empty list; setPages rebuilds them.
        this.pageIndicatorId = pageIndicatorId;
        pointView.removeAllViews();
        points.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            pointView.addView(point);
            points.add(point);
        }
        // Marks the page already shown, not always page 0.
        showSelectedPoint(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Removes a pending turn so repeated calls never run two chains.
        removeCallbacks(turnTask);
        this.autoTurningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Does nothing until setPageIndicator has made dots, so a null pageIndicatorId is never read
     * here.
     */
    private void showSelectedPoint(int position) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(pageIndicatorId[i == position ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // Rounds to whole px: 8 dp at density 1.5 is 12 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder for every page built, so no two pages share a view.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is the data index the page was built for.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view instantiateItem returned is the one removed.
            container.removeView((View) object);
        }
    }
}

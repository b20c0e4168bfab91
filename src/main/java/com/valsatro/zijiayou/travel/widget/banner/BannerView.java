/*
 * Shows a looping image banner: setData turns a list of BannerItem into Glide-loaded ImageViews,
 * hands them to a BannerAdapter and draws indicator points through IndicatorUtil. Auto-scrolling
 * runs on a one-shot RxJava timer that advances the pager by one page. The scrolling flag and the
 * pager's scroll-state callbacks restart that timer each time the pager comes to rest after an
 * automatic or dragged move. setData stops any running timer, and auto-scroll begins only through
 * setScroll(true), while image clicks come back from the adapter through onItemClick.
 */
package com.valsatro.zijiayou.travel.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.IndicatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import rx.Subscription;

public class BannerView extends RelativeLayout implements BannerAdapter.OnItemClickListener {

    ViewPager viewPager;

    LinearLayout pointsGroup;

    private List<ImageView> imageViews;

    /**
     * Delay in seconds between automatic page turns.
     */
    private int interval = 10;

    private List<BannerItem> items;

    private boolean autoScrollEnabled = true;

    private CompositeSubscription timerSubscription;

    /**
     * Set when a drag starts or a timer tick turns the page; the idle callback restarts the timer
     * only while it is true, and startAutoScroll clears it.
     */
    private boolean scrolling = false;

    private int currentPosition;

    private Context context;

    public OnBannerClickListener bannerListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_banner, this, true);
        bindViews(view);
        imageViews = new ArrayList<>();
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.layout_banner_viewpager);
        pointsGroup = (LinearLayout) view.findViewById(R.id.layout_banner_points_group);
    }

    /**
     * Returns this so the call can be chained; a new value applies only to timers started after it
     * is set.
     */
    public BannerView setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public void setData(List<BannerItem> items) {
        stopAutoScroll();
        // An empty list hides the whole banner and returns early, leaving the previous adapter on
        // the pager.
        if (items.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        this.items = new ArrayList<>();
        this.items.addAll(items);
        // count is taken before the doubling below, so the indicator and the page-to-index mapping
        // use the real item count; with 2 items there are 4 image views, and page 3 maps to point
        // 3 % 2 = 1.
        final int count = this.items.size();
        // two items are doubled so the pager can loop smoothly
        if (count == 2) {
            this.items.addAll(items);
        }
        // A single item hides the indicator points; otherwise one point per real item is drawn
        // with the first one selected.
        if (count == 1) {
            pointsGroup.setVisibility(View.GONE);
        } else {
            pointsGroup.setVisibility(View.VISIBLE);
            IndicatorUtil.showPoints(context, pointsGroup, count, 0);
        }
        imageViews = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            ImageView imageView = new ImageView(context);
            Glide
                    .with(getContext().getApplicationContext())
                    .load(this.items.get(i).getImg())
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);
            imageViews.add(imageView);
        }
        // The page listener is needed only when there is more than one page; old listeners are
        // cleared first so repeated setData calls do not stack them.
        if (imageViews.size() > 1) {
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    int newPosition = position % count;
                    currentPosition = newPosition;
                    IndicatorUtil.showPoints(context, pointsGroup, pointsGroup.getChildCount(),
                            newPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        // Coming to rest after a timer turn or a drag restarts the one-shot timer,
                        // as long as auto-scroll is still enabled.
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (scrolling && autoScrollEnabled && imageViews.size() > 1) {
                                startAutoScroll();
                            }
                            break;
                        // A drag cancels the pending timer and marks scrolling, so the timer
                        // restarts once the user lets the pager settle.
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            if (imageViews.size() > 1) {
                                onScrollStarted();
                                if (timerSubscription != null) {
                                    timerSubscription.unsubscribe();
                                }
                            }
                            break;
                    }
                }
            });
        }
        BannerAdapter pagerAdapter = new BannerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Clicks from the adapter come back through onItemClick with the image index.
        pagerAdapter.setmViewPagerOnItemClickListener(this);
    }

    // moves to the next page once after the interval; restarted when the pager goes idle
    private void startAutoScroll() {
        // Clearing the flag lets the next tick turn the page; the idle callback later uses the
        // flag to know a restart is due.
        scrolling = false;
        if (autoScrollEnabled) {
            timerSubscription = new CompositeSubscription();
            // Observable.timer emits a single 0L after the delay; the wait runs on the io
            // scheduler and the page change on the main thread, where views may be touched.
            Subscription subscription = Observable.timer(interval, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }
                        public void onTick(Long o) {
                            // A drag already under way has set scrolling, so the tick leaves the
                            // page alone.
                            if (scrolling) {
                                return;
                            }
                            scrolling = true;
                            // Moving to the next item relies on the adapter's near-endless count;
                            // the move ends in SCROLL_STATE_IDLE, which starts the next timer.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
            timerSubscription.add(subscription);
        }
    }

    public void onScrollStarted() {
        scrolling = true;
    }

    /**
     * Stores the flag for the idle callback; enabling starts the timer only when there are at
     * least two pages, and disabling lets a pending tick fire once without scheduling another.
     */
    public void setScroll(boolean autoScroll) {
        this.autoScrollEnabled = autoScroll;
        if (imageViews.size() > 1) {
            if (autoScroll) {
                startAutoScroll();
            }
        }
    }

    /**
     * Does nothing before the first timer exists; otherwise it cancels the pending tick without
     * changing the scrolling flag.
     */
    public void stopAutoScroll() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (bannerListener != null) {
            bannerListener.onBannerClick(position);
        }
    }
    public void addListener(OnBannerClickListener listener) {
        this.bannerListener = listener;
    }
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

}

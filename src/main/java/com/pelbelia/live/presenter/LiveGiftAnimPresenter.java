/*
 * Plays room effects one at a time from a single FIFO queue. Gift beans go to the SVGA or GIF
 * view, while luck win, prize pool win and global gift notices become formatted strings shown as a
 * TextView line in the wrap container. add starts the queue only when nothing is showing, and next
 * takes the following item each time it is run again through mNext. cancelAllAnim empties the
 * queue and stops whatever is on screen.
 */
package com.pelbelia.live.presenter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.GlobalGiftBean;
import com.pelbelia.live.bean.LiveGiftPrizePoolWinBean;
import com.pelbelia.live.bean.LiveLuckGiftWinBean;
import com.pelbelia.live.bean.LiveReceiveGiftBean;

import java.util.LinkedList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间礼物动画：礼物在 gif 或 svga 里播放，中奖和全站礼物在 container_wrap 里依次显示一行
 */
public class LiveGiftAnimPresenter {

    /**
     * Milliseconds each text line stays on screen before the next item replaces it.
     */
    private static final int LINE_TIME = 3000;
    private final Context mContext;
    private final View mRootView;
    private final GifImageView mGifImageView;
    private final SVGAImageView mSVGAImageView;
    private final FrameLayout mContainerWrap;
    /**
     * Holds LiveReceiveGiftBean items and String lines mixed together; next tells them apart by
     * type.
     */
    private final LinkedList<Object> mQueue = new LinkedList<>();
    /**
     * A single shared Runnable, so removeCallbacks in cancelAllAnim can find the posted timer.
     */
    private final Runnable mNext = this::next;
    /**
     * True while an item is on screen. add checks it so a new item never starts on top of the
     * current one.
     */
    private boolean mShowing;
    private TextView mLine;

    public LiveGiftAnimPresenter(Context context, View rootView, GifImageView gifImageView, SVGAImageView svgaImageView, FrameLayout containerWrap) {
        mContext = context;
        mRootView = rootView;
        mGifImageView = gifImageView;
        mSVGAImageView = svgaImageView;
        mContainerWrap = containerWrap;
    }

    public void showGiftAnim(LiveReceiveGiftBean bean) {
        add(bean);
    }

    public void showLuckGiftWinAnim(LiveLuckGiftWinBean bean) {
        add(mContext.getString(R.string.luck_win, bean.getUserNiceName(), bean.getTimes()));
    }

    public void showPrizePoolWinAnim(LiveGiftPrizePoolWinBean bean) {
        add(mContext.getString(R.string.pool_win, bean.getUserNiceName(), bean.getCoin()));
    }

    public void showGlobalGift(GlobalGiftBean bean) {
        add(mContext.getString(R.string.global_gift, bean.getUserNiceName(), bean.getLiveName(), bean.getGiftName()));
    }

    /**
     * Suppose two gifts and a win line arrive together. The first gift plays at once, and the
     * other two wait in arrival order.
     */
    private void add(Object item) {
        mQueue.add(item);
        if (!mShowing) {
            next();
        }
    }

    private void next() {
        // The previous line is removed first, so the container never holds more than one line.
        removeLine();
        Object item = mQueue.poll();
        // An empty queue clears the flag, so the next add starts playback directly.
        mShowing = item != null;
        if (item instanceof LiveReceiveGiftBean) {
            LiveReceiveGiftBean bean = (LiveReceiveGiftBean) item;
            // swfType 1 selects the SVGA view, and any other value falls back to the GIF view.
            if (bean.getSwfType() == 1) {
                // The view is handed mNext, which is how a gift item lets the queue move on.
                mSVGAImageView.startAnimation(bean.getSwf(), mNext);
            } else {
                mGifImageView.startAnimation(bean.getSwf(), mNext);
            }
        } else if (item != null) {
            mLine = new TextView(mContext);
            mLine.setText((String) item);
            mContainerWrap.addView(mLine);
            // A text line advances on a timer posted to the root view rather than on a view
            // callback.
            mRootView.postDelayed(mNext, LINE_TIME);
        }
    }

    private void removeLine() {
        if (mLine != null) {
            mContainerWrap.removeView(mLine);
            mLine = null;
        }
    }

    public void cancelAllAnim() {
        mQueue.clear();
        // Dropping the pending timer stops a line from pulling a new item after the queue was
        // cleared.
        mRootView.removeCallbacks(mNext);
        mGifImageView.stopAnimation();
        mSVGAImageView.stopAnimation();
        removeLine();
        // Reset so that the next add starts playback at once.
        mShowing = false;
    }

    public void release() {
        cancelAllAnim();
    }
}

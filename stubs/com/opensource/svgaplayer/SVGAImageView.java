// Stand-in of SVGAPlayer's SVGAImageView, which is not served: a renderer that plays an SVGA
// animation as a solid purple shape for PLAY_TIME, then calls back.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private static final int PLAY_TIME = 3000;
    private Runnable mEnd;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(String url, Runnable onFinished) {
        stopAnimation();
        mEnd = () -> {
            stopAnimation();
            onFinished.run();
        };
        setContentDescription(url);
        setImageDrawable(new ColorDrawable(0xFF8A2BE2));
        setVisibility(VISIBLE);
        postDelayed(mEnd, PLAY_TIME);
    }

    public void stopAnimation() {
        removeCallbacks(mEnd);
        setVisibility(GONE);
        setImageDrawable(null);
    }
}

// Stand-in of android-gif-drawable's GifImageView, whose decoder is native code the JVM can't
// load: a renderer that plays a GIF as a solid orange shape for PLAY_TIME, then calls back.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private static final int PLAY_TIME = 3000;
    private Runnable mEnd;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(String url, Runnable onFinished) {
        stopAnimation();
        mEnd = () -> {
            stopAnimation();
            onFinished.run();
        };
        setContentDescription(url);
        setImageDrawable(new ColorDrawable(0xFFFF8C00));
        setVisibility(VISIBLE);
        postDelayed(mEnd, PLAY_TIME);
    }

    public void stopAnimation() {
        removeCallbacks(mEnd);
        setVisibility(GONE);
        setImageDrawable(null);
    }
}

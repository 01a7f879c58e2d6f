/*
 * ItemDecoration that fades the top 100 pixels of a RecyclerView. onDraw opens an offscreen layer
 * before the items draw, and onDrawOver masks that layer with a gradient and composites it back.
 */
package com.pelbelia.live.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import androidx.recyclerview.widget.RecyclerView;

public class TopGradual extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 100;
    private final Paint mPaint = new Paint();
    private int mLayerId;

    public TopGradual() {
        // DST_IN keeps the pixels already drawn, scaled by the paint's alpha. The
        // transparent-to-black gradient therefore erases rows at y=0 and leaves rows from y=100
        // down untouched.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint.setShader(new LinearGradient(0, 0, 0, HEIGHT, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The saved layer must be restored in onDrawOver, because RecyclerView calls the two
        // callbacks as a pair around the item drawing.
        mLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.drawRect(0, 0, parent.getWidth(), HEIGHT, mPaint);
        c.restoreToCount(mLayerId);
    }
}

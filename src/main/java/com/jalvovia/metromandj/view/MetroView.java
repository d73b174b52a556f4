/*
 * Zoomable map image that overlays pin bitmaps at source-image coordinates: either one station pin
 * from showPoint, or a route from showPoints with from and to pins at its ends and transfer pins
 * at listed points. The pins are loaded once in the constructor, picked by LogicCommon.gLang and
 * scaled to screen density. Each show or clear call first wipes all overlay state, including a
 * pending animation, then requests a redraw. showAnimate centres on a point and waits for the
 * image to be ready, so it must be called after showPoint or showPoints, or reset will cancel it.
 */
package com.jalvovia.metromandj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalvovia.metromandj.R;
import com.jalvovia.metromandj.logic.LogicCommon;

import java.util.List;

public class MetroView extends SubsamplingScaleImageView {
    private Bitmap mPinFrom;
    private Bitmap mPinTo;
    private Bitmap mPinStation;
    private Bitmap mPinTransfer;
    private Paint mPaint;
    private PointF mPoint;
    private List<PointF> mPointList;
    private List<PointF> mTransPointList;
    private PointF mAnimatePoint;

    public MetroView(Context context) {
        this(context, null);
    }

    public MetroView(Context context, AttributeSet attr) {
        super(context, attr);
        // Only the from and to pins carry language-specific text; "cn" and "tw" share one set, and
        // any other language falls back to English.
        if("cn".equals(LogicCommon.gLang) || "tw".equals(LogicCommon.gLang)) {
            mPinFrom = getBitmap(R.drawable.routemap_from_cn);
            mPinTo = getBitmap(R.drawable.routemap_to_cn);
        } else if (LogicCommon.gLang.equals("ja")) {
            mPinFrom = getBitmap(R.drawable.routemap_from_ja);
            mPinTo = getBitmap(R.drawable.routemap_to_ja);
        } else {
            mPinFrom = getBitmap(R.drawable.routemap_from_en);
            mPinTo = getBitmap(R.drawable.routemap_to_en);
        }
        mPinStation = getBitmap(R.drawable.routemap_station);
        mPinTransfer = getBitmap(R.drawable.routemap_transfer);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sourceToViewCoord needs the image dimensions, so nothing is drawn before the image has
        // loaded.
        if (!isReady()) {
            return;
        }

        if (mPoint != null) {
            drawPin(canvas, mPoint, mPinStation);
        }

        if (mPointList != null && mPointList.size() > 0) {
            for (int i=0; i<mPointList.size(); i++) {
                // With a single point only the from pin is drawn; with two there are just from and
                // to. A point in the transfer list gets a transfer pin only when it lies between
                // the ends.
                if (i==0) {
                    drawPin(canvas, mPointList.get(i), mPinFrom);
                } else if (i==mPointList.size()-1) {
                    drawPin(canvas, mPointList.get(i), mPinTo);
                } else if (mTransPointList != null && mTransPointList.contains(mPointList.get(i))) {
                    drawPin(canvas, mPointList.get(i), mPinTransfer);
                } else {
                    drawPin(canvas, mPointList.get(i), mPinStation);
                }
            }
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        // Replays an animation that was requested while the view wasn't ready yet.
        showAnimate(mAnimatePoint);
    }

    public void showPoint(PointF point) {
        reset();
        mPoint = point;
        invalidate();
    }

    public void showPoints(List<PointF> pointList, List<PointF> transPointList) {
        reset();
        mPointList = pointList;
        mTransPointList = transPointList;
        invalidate();
    }

    public void clear() {
        reset();
        invalidate();
    }

    public void showAnimate(PointF point) {
        mAnimatePoint = point;
        if (!isReady() || mAnimatePoint == null) {
            return;
        }

        animateScaleAndCenter(1.0f, mAnimatePoint)
                .withDuration(1000)
                .withEasing(EASE_OUT_QUAD)
                .withInterruptible(false)
                .start();
        // Cleared so that a later onReady doesn't run the same animation again.
        mAnimatePoint = null;
    }

    private void reset() {
        mPoint = null;
        mPointList = null;
        mTransPointList = null;
        mAnimatePoint = null;
    }

    // Scales the pin image relative to a 420 dpi baseline.
    private Bitmap getBitmap(int resourceId) {
        float dens = getResources().getDisplayMetrics().densityDpi;
        Bitmap src = BitmapFactory.decodeResource(getResources(), resourceId);
        // Example: at 480 dpi an 84 px wide pin becomes 480 / 420 × 84 = 96 px; at 420 dpi it
        // keeps its size. The int casts truncate fractions.
        float width = dens / 420.0f * src.getWidth();
        float height = dens / 420.0f * src.getHeight();
        return Bitmap.createScaledBitmap(src, (int)width, (int)height, true);
    }

    // Draws the pin with its bottom centre on the given source point.
    private void drawPin(Canvas canvas, PointF point, Bitmap pin) {
        PointF vPoint = sourceToViewCoord(point);
        // Example: a 40×60 pin whose point maps to view (200, 300) is drawn from (180, 240), so
        // its tip touches the point.
        float vX = vPoint.x - (pin.getWidth()/2);
        float vY = vPoint.y - pin.getHeight();
        canvas.drawBitmap(pin, vX, vY, mPaint);
    }
}

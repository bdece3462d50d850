/*
 * Plays a seven-frame image loop by drawing one frame per onDraw and scheduling the next redraw
 * 300 ms later. Frames are decoded and scaled on the first draw and recycled when the view leaves
 * the window. After that, the next draw decodes them again.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telravo.ziniu.R;

import java.util.ArrayList;

public class LoadingAnimView extends View{
    private int[] animResArray = {R.drawable.loading_anim_0, R.drawable.loading_anim_1, R.drawable.loading_anim_2, R.drawable.loading_anim_3, R.drawable.loading_anim_4, R.drawable.loading_anim_5, R.drawable.loading_anim_6};
    private ArrayList<Bitmap> bitmapList = new ArrayList<>(7);
    private static final int CIRCLE_COUNT = 10;
    private Paint paint;
    public LoadingAnimView(Context context) {
        super(context);
        paint = new Paint();
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public LoadingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    /**
     * The size test lets repeated draws reuse the decoded frames. An emptied list, as
     * recylerBitmapList leaves it, triggers a full rebuild.
     */
    private void initBitmapList(){
        if(bitmapList.size() != animResArray.length) {
            bitmapList = new ArrayList<Bitmap>(animResArray.length);
            for (int i = 0; i < animResArray.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), animResArray[i]);
                // Each frame is scaled to a square of getWidth() per side, so the view's height
                // plays no part; a 300 px wide view gets 300 x 300 frames.
                bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getWidth(), false);
                bitmapList.add(bitmap);
            }
        }
    }

    private void recylerBitmapList(){
        for(Bitmap bmp:bitmapList){
            if(!bmp.isRecycled()){
                bmp.recycle();
            }
        }
        bitmapList.clear();
    }

    int curIndex = 0;
    int circle = 0;

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        initBitmapList();
        // The index is advanced before use, so the first frame drawn is index 1. After eight draws
        // curIndex is 8, and 8 % 7 shows index 1 again.
        curIndex++;
        Bitmap bitmap = bitmapList.get(curIndex % animResArray.length);
        canvas.drawBitmap(bitmap,0,0,paint);
        // Each draw schedules the next one, which keeps the loop running without a separate timer.
        postInvalidateDelayed(300);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        recylerBitmapList();
    }
}

/*
 * Shows a five-slot rating row whose images follow a numeric score. The views come from
 * designer_level_layout, inflated into this LinearLayout, and each constructor runs the same setup
 * that finds the five child views and draws the starting state. layoutViewByLevel turns a score
 * into one of fifteen levels, kept in the level field, and then picks an image family and how many
 * of the five slots get its "_h" image. Levels 1 to 5 use the heart images, 6 to 10 the zuan
 * images and 11 to 15 the guang images.
 */
package com.telravo.ziniu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telravo.ziniu.R;

/**
 * 根据分数显示等级图标
 * <p>
 * | 未减分
 * | -100以下        1条心
 * | —100 至 -51     2条心
 * | -50  至 -1      3条心
 * | 0 至 50         4条心
 *
 * | 正常，加分
 * | 51  至 150      5条心
 * | 151 至 350      1颗钻石
 * | 351 至 750      2颗钻石
 * | 751 至 1550      3颗钻石
 * | 1551 至 3150    4颗钻石
 * | 3151 至 6350    5颗钻石
 * | 6351 至 12750   1颗光芒
 * | 12751至 25550    2颗光芒
 * | 25551至 51150    3颗光芒
 * | 51151至 102350   4颗光芒
 * | 102351以上       5颗光芒
 */
public class DesignStarLayout extends LinearLayout {

    /**
     * The five slots, found by initView from the ids star_one to star_five. layoutViewByLevel sets
     * a background on all five on every call, so the inflated layout must provide each of these
     * ids.
     */
    private View star_one, star_two, star_three, star_four, star_five;
    /**
     * Last computed level, from 1 to 15. It starts at 4, and initView also passes this value in as
     * its first score.
     */
    private int level = 4;

    /**
     * Used when the view is built in code. Like the other two constructors, it inflates the
     * children at once, so the slots exist before any call to layoutViewByLevel.
     */
    public DesignStarLayout(Context context) {
        super(context);
        initView(context);
    }

    public DesignStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DesignStarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs once per instance, from a constructor. It inflates the children, resolves the five slot
     * views and paints the starting state.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly under this LinearLayout,
        // which is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.designer_level_layout, this);

        star_one = findViewById(R.id.star_one);
        star_two = findViewById(R.id.star_two);
        star_three = findViewById(R.id.star_three);
        star_four = findViewById(R.id.star_four);
        star_five = findViewById(R.id.star_five);

        setSaveEnabled(true);
        // The field value 4 is used here as a score. Since 4 lies in the 0 to 50 band, the result
        // is level 4: four heart slots with the "_h" image and the fifth plain.
        layoutViewByLevel(level);
    }

    /**
     * Takes a score, not a level. The bands below cover every int with no gap or overlap, so level
     * is always reassigned and every slot then gets a new background; no reset is needed between
     * calls. Example: a score of 500 falls in 351 to 750, gives level 7, and shows two zuan "_h"
     * slots followed by three plain zuan slots.
     */
    public void layoutViewByLevel(int score) {

        if(score < -100){
            // Anything below -100, down to Integer.MIN_VALUE, is level 1.
            level = 1;
        }
        else if (score >= -100 && score <= -51){
            // Band edges are inclusive on both sides, and each lower bound is one above the
            // previous upper bound. So -100 lands here, -51 is the last score of level 2, and -50
            // starts level 3.
            level = 2;
        }
        else if(score >= -50 && score <= -1){
            level = 3;
        }
        else if(score >= 0 && score <= 50){
            level = 4;
        }
        else if(score >= 51 && score <= 150){
            level = 5;
        }
        else if(score >= 151 && score <= 350){
            // From 150 upward, each upper bound is twice the previous one plus 50: 150*2+50 = 350,
            // 350*2+50 = 750, and so on up to 102350.
            level = 6;
        }
        else if(score >= 351 && score <= 750){
            level = 7;
        }
        else if(score >= 751 && score <= 1550){
            level = 8;
        }
        else if(score >= 1551 && score <= 3150){
            level = 9;
        }
        else if(score >= 3151 && score <= 6350){
            level = 10;
        }
        else if(score >= 6351 && score <= 12750){
            level= 11;
        }
        else if(score >= 12751 && score <= 25550){
            level = 12;
        }
        else if(score >= 25551 && score <= 51150){
            level = 13;
        }
        else if(score >= 51151 && score <= 102350){
            level = 14;
        }
        else if(score >= 102351){
            // No upper limit: every score from 102351 to Integer.MAX_VALUE is level 15.
            level= 15;
        }

        // Each case writes all five slots, so images from an earlier call never survive. Within a
        // family, the number of "_h" slots is (level - 1) % 5 + 1, filled from star_one onward;
        // level 13, for instance, gives 12 % 5 + 1 = 3 guang "_h" slots and two plain ones.
        switch (level) {
            case 1:
                star_one.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_two.setBackgroundResource(R.drawable.radio_image_heart);
                star_three.setBackgroundResource(R.drawable.radio_image_heart);
                star_four.setBackgroundResource(R.drawable.radio_image_heart);
                star_five.setBackgroundResource(R.drawable.radio_image_heart);
                break;
            case 2:
                star_one.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_two.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_three.setBackgroundResource(R.drawable.radio_image_heart);
                star_four.setBackgroundResource(R.drawable.radio_image_heart);
                star_five.setBackgroundResource(R.drawable.radio_image_heart);
                break;
            case 3:
                star_one.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_two.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_three.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_four.setBackgroundResource(R.drawable.radio_image_heart);
                star_five.setBackgroundResource(R.drawable.radio_image_heart);
                break;
            case 4:
                star_one.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_two.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_three.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_four.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_five.setBackgroundResource(R.drawable.radio_image_heart);
                break;
            case 5:
                star_one.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_two.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_three.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_four.setBackgroundResource(R.drawable.radio_image_heart_h);
                star_five.setBackgroundResource(R.drawable.radio_image_heart_h);
                break;
            // Levels 6 to 10 switch to the zuan family and restart the count at one "_h" slot.
            case 6:
                star_one.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_two.setBackgroundResource(R.drawable.radio_image_zuan);
                star_three.setBackgroundResource(R.drawable.radio_image_zuan);
                star_four.setBackgroundResource(R.drawable.radio_image_zuan);
                star_five.setBackgroundResource(R.drawable.radio_image_zuan);
                break;
            case 7:
                star_one.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_two.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_three.setBackgroundResource(R.drawable.radio_image_zuan);
                star_four.setBackgroundResource(R.drawable.radio_image_zuan);
                star_five.setBackgroundResource(R.drawable.radio_image_zuan);
                break;
            case 8:
                star_one.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_two.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_three.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_four.setBackgroundResource(R.drawable.radio_image_zuan);
                star_five.setBackgroundResource(R.drawable.radio_image_zuan);
                break;
            case 9:
                star_one.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_two.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_three.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_four.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_five.setBackgroundResource(R.drawable.radio_image_zuan);
                break;
            case 10:
                star_one.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_two.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_three.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_four.setBackgroundResource(R.drawable.radio_image_zuan_h);
                star_five.setBackgroundResource(R.drawable.radio_image_zuan_h);
                break;
            // Levels 11 to 15 use the guang family, again from one "_h" slot up to five.
            case 11:
                star_one.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_two.setBackgroundResource(R.drawable.radio_image_guang);
                star_three.setBackgroundResource(R.drawable.radio_image_guang);
                star_four.setBackgroundResource(R.drawable.radio_image_guang);
                star_five.setBackgroundResource(R.drawable.radio_image_guang);
                break;
            case 12:
                star_one.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_two.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_three.setBackgroundResource(R.drawable.radio_image_guang);
                star_four.setBackgroundResource(R.drawable.radio_image_guang);
                star_five.setBackgroundResource(R.drawable.radio_image_guang);
                break;
            case 13:
                star_one.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_two.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_three.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_four.setBackgroundResource(R.drawable.radio_image_guang);
                star_five.setBackgroundResource(R.drawable.radio_image_guang);
                break;
            case 14:
                star_one.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_two.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_three.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_four.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_five.setBackgroundResource(R.drawable.radio_image_guang);
                break;
            // Highest level: all five slots show guang "_h".
            case 15:
                star_one.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_two.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_three.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_four.setBackgroundResource(R.drawable.radio_image_guang_h);
                star_five.setBackgroundResource(R.drawable.radio_image_guang_h);
                break;
        }
    }
}

// Stand-in for the FancyCoverFlow library's FancyCoverFlow: a Gallery that shrinks and fades each
// item by its distance from the centre, so the selected item stands out as in a cover flow.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    /** Action distance meaning: full effect half a widget width plus half an item away from the centre. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private final float unselectedAlpha = 0.3f;
    private final float unselectedScale = 0.75f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    /** Distance in pixels from the centre at which an item is fully scaled and faded, or ACTION_DISTANCE_AUTO. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + child.getWidth()) / 2 : actionDistance;
        float effect = Math.min(1f, Math.abs(childCentre - centre) / (float) Math.max(1, distance));
        float scale = 1f - effect * (1f - unselectedScale);
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - effect * (1f - unselectedAlpha));
        t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}

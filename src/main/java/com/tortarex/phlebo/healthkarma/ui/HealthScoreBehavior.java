/*
 * Moves and resizes a score badge in a CoordinatorLayout according to where a sibling Toolbar
 * sits. The Toolbar's current Y is divided by its Y at the first callback. While that ratio is at
 * or above scaleThreshold, the badge keeps full size and stays centered. Below it, the badge
 * shrinks toward minImageSize and slides left toward the action bar inset. The progress bar and
 * score text, found by id, are resized to match, and the text switches between a bare score and a
 * score out of 100.
 */
package com.tortarex.phlebo.healthkarma.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tortarex.phlebo.R;

import unnamed.AttrIds;
import unnamed.Logger;

public class HealthScoreBehavior extends CoordinatorLayout.Behavior<View> {

    private int insetOffset;
    private int childHeight;
    private float toolbarStartY; //toolbar initial location
    private float imageWidth;
    private int dependentTop;
    private int dependentHalfHeight;
    private int centerX;
    private float startOffset;
    private float endOffset;
    private float startMargin;
    private float endMargin;
    private float minImageSize;
    private float scaleThreshold; //part of the distance which will be a starting animation point
    private float spacingNormal;
    private Context context;

    /**
     * Attributes are read by index: 0 minImageSize, 1 startOffset, 2 endMargin, 3 startMargin, 4
     * endOffset. A missing attribute, or null attrs, leaves the value at 0. A zero minImageSize
     * lets the badge shrink to a side of 0.
     */
    public HealthScoreBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.HealthScore);
            this.startOffset = array.getDimension(1, 0);
            this.endOffset = array.getDimension(4, 0);
            this.startMargin = array.getDimension(3, 0);
            this.endMargin = array.getDimension(2, 0);
            this.minImageSize = array.getDimension(0, 0);
            array.recycle();
        }

        initDimensions();
        Resources resources = context.getResources();
        this.spacingNormal = resources.getDimension(R.dimen.spacing_normal);
    }

    private void loadImageWidth() {
        Resources resources = context.getResources();
        this.imageWidth = resources.getDimension(R.dimen.image_width);
    }

    private void initDimensions() {
        loadImageWidth();
    }

    /**
     * Each value is read only while it is still 0, so the first callback after layout fixes it. A
     * value that really is 0 is read again on every call. Example: child height 300, minImageSize
     * 60, dependentTop 400 and half height 28 give 240 / (1.5 × 372) ≈ 0.43.
     */
    private void initScrollValues(View child, View dependency) {
        if (dependentTop == 0) {
            this.dependentTop = (int) dependency.getY();
        }
        if (dependentHalfHeight == 0) {
            this.dependentHalfHeight = dependency.getHeight() / 2;
        }
        if (childHeight == 0) {
            this.childHeight = child.getHeight();
        }
        if (centerX == 0) {
            this.centerX = (int) (child.getX() + child.getWidth() / 2);
        }
        if (insetOffset == 0) {
            // The collapsed target for the badge center: the action bar content inset plus half
            // the smallest badge size.
            this.insetOffset = context.getResources()
                    .getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material)
                    + ((int) minImageSize) / 2;
        }
        if (toolbarStartY == 0) {
            this.toolbarStartY = dependency.getY();
        }
        if (scaleThreshold == 0) {
            this.scaleThreshold = (child.getHeight() - minImageSize) / (1.5f * (((float) dependentTop) - dependentHalfHeight));
        }
    }

    /**
     * Lowers the text size 1 px at a time until the measured bounds fit the width. It then raises
     * it until they reach the width, so the result may overshoot by one step. Empty text measures
     * 0 wide and skips both loops. The size is applied in pixels.
     */
    public void fitTextToWidth(TextView text, int width) {
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTypeface(text.getTypeface());
        float originalTextSize = text.getTextSize();
        p.setTextSize(originalTextSize);
        String myString = text.getText().toString();
        p.getTextBounds(myString, 0, myString.length(), bounds);
        while (bounds.width() > width) {
            originalTextSize--;
            p.setTextSize(originalTextSize);
            p.getTextBounds(myString, 0, myString.length(), bounds);
        }
        while (bounds.width() < width && bounds.width() > 0) {
            originalTextSize++;
            p.setTextSize(originalTextSize);
            p.getTextBounds(myString, 0, myString.length(), bounds);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    /**
     * Every Toolbar sibling becomes a dependency, so onDependentViewChanged runs whenever one
     * moves.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        initScrollValues(child, dependency);
        float dependencyScroll = dependency.getY();
        // The start Y is truncated to int before dividing; start 400 with current 100 gives 0.25.
        float ratio = dependencyScroll / (int) toolbarStartY; //percentage value of a distance between dependent view position (current) and its initial top position

        if (ratio < scaleThreshold) { // if dependent view is collapsing (aka hiding)

            float imageXTo = centerX - insetOffset;
            // Runs from 0 at the threshold to 1 when the Toolbar reaches Y 0; threshold 0.43 with
            // ratio 0.25 gives about 0.42.
            float ratioScale = (scaleThreshold - ratio) / scaleThreshold; // simplyfy ratio for starting scale

            float imageXScale = imageXTo * ratioScale;
            float ratioY = 1 - ratio;

            imageXScale = child.getHeight() / 2 + imageXScale;
            float imageYScale = (dependentTop - dependentHalfHeight) * ratioY
                    + (child.getHeight() / 2);

            // The badge center lands at dependentTop − (dependentTop − dependentHalfHeight) × (1 −
            // ratio). Both coordinates use the last laid-out height, not the size set below.
            child.setX(centerX - imageXScale);
            child.setY(dependentTop - imageYScale);

            // With childHeight 300, minImageSize 60 and ratioScale 0.42, about 101 is subtracted,
            // giving a 199 px side shared by the badge and the progress bar.
            float size = childHeight -  minImageSize;
            size *= ratioScale;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (childHeight - size);
            lp.height = (int) (childHeight - size);
            child.setLayoutParams(lp);

            Logger.log("behaviorstart_height",String.valueOf(childHeight));
            Logger.log("behaviorheight_to_sub", String.valueOf(size));


            ProgressBar progressBar = parent.findViewById(R.id.progress_bar);
            progressBar.getLayoutParams().height = (int) (childHeight - size);
            progressBar.getLayoutParams().width =  (int) (childHeight - size);
            progressBar.invalidate();

            TextView scoreText =  parent.findViewById(R.id.myTextProgress);
            // Keeps only the text before the first slash, so 72/100 becomes 72; text without a
            // slash is kept whole.
            String str = scoreText.getText().toString().split("/")[0];
            scoreText.setText(str);

            fitTextToWidth(scoreText, (int) ((childHeight - size) / 2));

        }else{
            float size ;
            // Full size, centered on centerX. The center follows the same vertical formula as the
            // shrinking branch, using the cached childHeight.
            float imageYScale = dependentTop - dependentHalfHeight;
            float ratioY = 1 - ratio;
            size = imageYScale * ratioY + childHeight / 2;
            child.setX(centerX - (child.getWidth() / 2));
            child.setY(dependentTop - size);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = childHeight;
            lp.height = childHeight;
            child.setLayoutParams(lp);

            Logger.log("behavior",String.valueOf(childHeight));

            ProgressBar progressBar = parent.findViewById(R.id.progress_bar);

            progressBar.getLayoutParams().height = childHeight;
            progressBar.getLayoutParams().width = childHeight;
            progressBar.invalidate();

            TextView scoreText =  parent.findViewById(R.id.myTextProgress);
            // Any suffix is stripped before /100 is appended, so repeated callbacks never stack
            // it.
            String str = scoreText.getText().toString().split("/")[0]+"/100";
            scoreText.setText(str);

            fitTextToWidth(scoreText, childHeight/2);

        }



        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }



}

/*
 * Arranges one coloured button per feel entry in rows that wrap when a row would pass the view's
 * width. A click on a button passes its entry to an optional callback. `onMeasure` and `onLayout`
 * use the same rule: add each child's width plus a fixed margin, and start a new row on overflow.
 * `addView` triggers a new layout after each insert.
 */
package com.rallara.view.attitude;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.rallara.gamecenter.R;
import com.rallara.protocal.entry.flgame.GameFeelInfo;
import com.library.app.App;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public class ImpressionViewGroup extends ViewGroup {

    /**
     * Computed once when the class loads, from the application context rather than this view's
     * context.
     */
    private static final int VIEW_MARGIN = AppUtil.dip2px(App.getContext(), 10);
    private static final int VIEW_PADDING = AppUtil.dip2px(App.getContext(), 6);

    /**
     * Background drawables for the buttons; addViews only uses indices 0 to 4.
     */
    private TypedArray mIcon;

    public interface ImpressionCallback {
        void selectedImpression(GameFeelInfo gameFeelInfo);
    }

    private ImpressionCallback impressionCallback;

    public ImpressionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = context.getResources().obtainTypedArray(R.array.impression_view_icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so getMeasuredWidth below holds a width to wrap against.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量总宽和总高
        int sumWidth = 0;
        int sumHeight = 0;
        int lineCount = 1;
        int lineWidth = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured with no limits, so each button takes its natural size.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            sumWidth = sumWidth + child.getMeasuredWidth() + VIEW_MARGIN;
            lineWidth = lineWidth + child.getMeasuredWidth() + VIEW_MARGIN;
            // A child starts a new line when the running line width passes the view's measured
            // width. The new line starts with that child's width plus margin.
            if (lineWidth > getMeasuredWidth()) {
                lineWidth = child.getMeasuredWidth() + VIEW_MARGIN;
                lineCount++;
            }

            // Height assumes every child is as tall as the current one, plus the row margin.
            // Example: 3 lines of 40 px with a 10 px margin give 155.
            sumHeight = (child.getMeasuredHeight() + VIEW_MARGIN) * lineCount + 5;
        }

        // resolveSize keeps the computed size within what the parent's spec allows.
        int mW = resolveSize(sumWidth, widthMeasureSpec);
        int mH = resolveSize(sumHeight, heightMeasureSpec);
        setMeasuredDimension(mW, mH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // lengthX tracks the current child's right edge in parent coordinates, so l is subtracted
        // before each child.layout call.
        int lengthX = l;
        int row = 1;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final int childW = child.getMeasuredWidth();
            final int childH = child.getMeasuredHeight();
            // Example with l=0, r=300, 100 px children and a 10 px margin: lengthX runs 110, 220,
            // then 330 passes 300, so the third child wraps to row 2 with lengthX 110.
            lengthX = lengthX + childW + VIEW_MARGIN;
            int lengthY = (VIEW_MARGIN + childH) * row + t;
            if (lengthX > r) {
                lengthX = childW + VIEW_MARGIN + l;
                row++;
                lengthY = (VIEW_MARGIN + childH) * row + t;
            }

            int cl = lengthX - childW - l;
            int cr = lengthX - l;
            // With 40 px tall children and t removed, row 1 spans 10 to 50 and row 2 spans 60 to
            // 100. Each child is placed right of a 10 px margin.
            child.layout(cl, lengthY - childH - t, cr, lengthY - t);
        }
    }

    public void addViews(ArrayList<GameFeelInfo> gameFeelInfos) {
        removeAllViews();
        for (int i = 0; i < gameFeelInfos.size(); i++) {
            // Colours cycle through the five backgrounds by position, so the sixth entry reuses
            // the first colour.
            addView(gameFeelInfos.get(i), i % 5);
        }
    }

    public void addView(GameFeelInfo gameFeelInfo, int color) {
        Button aButton = new Button(getContext());
        // Each label reads as feel(level), in white 18 sp text.
        aButton.setText(gameFeelInfo.feel + "(" + gameFeelInfo.level + ")");
        aButton.setTextColor(0xFFFFFFFF);
        aButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        aButton.setBackgroundDrawable(mIcon.getDrawable(color));
        aButton.setPadding(VIEW_PADDING, VIEW_PADDING / 2, VIEW_PADDING, VIEW_PADDING / 2);
        aButton.setOnClickListener(new ImpressionClick(aButton, gameFeelInfo));
        addView(aButton);
        // A width of 0 means the group has not yet been measured, so 300 is used instead.
        int width = getMeasuredWidth();
        if (width == 0) {
            width = 300;
        }
        setCellWidth(width);
    }

    public void setCellWidth(int px) {
        // Only asks for a new measure and layout pass; the width is recomputed in onMeasure.
        requestLayout();
    }

    public Animation getImpressionAnimation() {
        // Loads a fresh animation from resources on each call without starting it; the caller
        // applies it.
        Animation myAnimation_Translate = AnimationUtils.loadAnimation(App.getContext(), R.anim.impression_anim);
        return myAnimation_Translate;
    }

    public void setImpressionCallback(ImpressionCallback impressionCallback) {
        this.impressionCallback = impressionCallback;
    }

    private final class ImpressionClick implements OnClickListener {

        private final Button aButton;
        private final GameFeelInfo gameFeelInfo;

        private ImpressionClick(Button aButton, GameFeelInfo gameFeelInfo) {
            this.aButton = aButton;
            this.gameFeelInfo = gameFeelInfo;
        }

        @Override
        public void onClick(View v) {
            // With no callback set, button clicks do nothing.
            if (impressionCallback != null) {
                impressionCallback.selectedImpression(gameFeelInfo);
            }
        }
    }
}

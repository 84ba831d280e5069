/*
 * Lays out its first child as a square sized from the width. onMeasure measures the child with the
 * width spec in both dimensions and resolves the child's measured width against that spec. It then
 * measures the child again with that value and uses it as its own width and height. onLayout
 * stretches the child over the whole view. At least one child is required, and any others are
 * neither measured nor laid out.
 */
package pl.raldeza.androidmobill.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareView extends ViewGroup{

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        getChildAt(0).layout(0, 0, i2 - i, i3 - i1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View child = getChildAt(0);

        child.measure(widthMeasureSpec, widthMeasureSpec);
        widthMeasureSpec = resolveSize(child.getMeasuredWidth(), widthMeasureSpec);

        child.measure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}

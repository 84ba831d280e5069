/*
 * Gives every view group in a list the height of the tallest one. getMaximumHeight measures each
 * view with unspecified specs and keeps the largest measured height, then each group's layout
 * params height is set to it and reapplied. An empty list gives 0 and changes nothing.
 */
package pl.raldeza.androidmobill.util.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EqualSizeOfItem {

    public static void setSameHeightForEveryViewGroup(List<ViewGroup> viewList) {
        int maxHeight = getMaximumHeight((List) viewList);
        for (ViewGroup view : viewList) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = maxHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    public static int getMaximumHeight(List<View> viewList) {
        int maxHeight = 0;
        for(View view : viewList) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int height = view.getMeasuredHeight();
            if(height > maxHeight) maxHeight = height;
        }
        return maxHeight;
    }
}

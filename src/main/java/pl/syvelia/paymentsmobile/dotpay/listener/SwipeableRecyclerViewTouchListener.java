/*
 * Watches a RecyclerView's touches. The press records the child under the finger and its adapter
 * position. Once a move qualifies as a swipe in an allowed direction, onInterceptTouchEvent
 * returns true and the rest of the gesture goes to onTouchEvent. There the item follows the finger
 * and fades. On release the item is restored and, if it moved past a third of its width, the
 * listener is told its position for the direction of the release offset. reset() clears the shared
 * gesture fields.
 */
package pl.syvelia.paymentsmobile.dotpay.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the items of a RecyclerView be swiped away: an item dragged sideways past a third of its
 * width is reported to the listener for its direction, if that direction is allowed. Taps go to
 * the items as usual.
 */
public class SwipeableRecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Each dismiss callback gets a one-element array holding the item's adapter position.
     */
    public interface SwipeListener {
        boolean canSwipeLeft(int position);

        boolean canSwipeRight(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView recyclerView;
    private final SwipeListener swipeListener;
    /**
     * Pixel distance a drag must pass horizontally before it can become a swipe.
     */
    private final int touchSlop;

    private View downView;
    /**
     * NO_POSITION when the press missed every child or the child has no adapter position; moves
     * are then ignored.
     */
    private int downPosition;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeableRecyclerViewTouchListener(RecyclerView recyclerView, SwipeListener swipeListener) {
        this.recyclerView = recyclerView;
        this.swipeListener = swipeListener;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                // findChildViewUnder takes coordinates relative to the RecyclerView, while the
                // start point is kept in raw screen coordinates for the delta arithmetic.
                downView = rv.findChildViewUnder(event.getX(), event.getY());
                downPosition = downView != null ? rv.getChildAdapterPosition(downView) : RecyclerView.NO_POSITION;
                downX = event.getRawX();
                downY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null || downPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // The direction asked about follows the sign of the current offset, so an offset
                // of zero asks canSwipeRight.
                boolean allowed = deltaX < 0 ? swipeListener.canSwipeLeft(downPosition) : swipeListener.canSwipeRight(downPosition);
                // With slop 8, dx -20 and dy 9 starts a left swipe, while dy 10 leaves it to
                // scrolling.
                if (allowed && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Keeps the RecyclerView's parents from intercepting the rest of the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // True takes the remaining events of the gesture away from the children; until
                // then taps and scrolls pass through.
                return swiping;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        // The guard also drops events that arrive after reset() ended the swipe.
        if (!swiping || downView == null) {
            return;
        }
        // Measured from the raw press point, the same origin used when deciding to swipe.
        float deltaX = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                downView.setTranslationX(deltaX);
                // Alpha is 0.5 at half the item's width and stays at 0 beyond the full width.
                downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                break;
            case MotionEvent.ACTION_UP:
                View upView = downView;
                int position = downPosition;
                // The item is put back before the listener runs, so the callback sees it unmoved.
                reset(upView);
                if (Math.abs(deltaX) > upView.getWidth() / 3f) {
                    // A negative release offset reports left; any other offset reports right.
                    if (deltaX < 0) {
                        swipeListener.onDismissedBySwipeLeft(recyclerView, new int[]{position});
                    } else {
                        swipeListener.onDismissedBySwipeRight(recyclerView, new int[]{position});
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel restores the item and reports nothing.
                reset(downView);
                break;
            default:
                break;
        }
    }

    /**
     * A child's disallow request leaves the swipe state unchanged.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Clearing downView and swiping ends the gesture, so its later events stop at onTouchEvent's
     * guard.
     */
    private void reset(View view) {
        view.setTranslationX(0f);
        view.setAlpha(1f);
        downView = null;
        swiping = false;
    }
}

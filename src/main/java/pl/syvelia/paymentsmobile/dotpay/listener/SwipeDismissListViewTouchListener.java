/*
 * Tracks one gesture at a time through ACTION_DOWN, MOVE, UP and CANCEL, and keeps the pressed
 * row, its position and the start point in fields that those cases share. A drag that turns into a
 * swipe moves and fades the row. On release the row is put back before onDismiss is called. A
 * release that never became a swipe and moved less than the touch slop on both axes selects the
 * row's item. Pausing depends on the list using the listener from makeScrollListener. Row bounds
 * come from setCurrentListSize; until it is called the size is 0 and no press arms a gesture.
 */
package pl.syvelia.paymentsmobile.dotpay.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Touch listener of the favourites list: a row swiped sideways past a third of its width is
 * dismissed through the callbacks; a tap on a row picks its payment method. Only the rows after
 * the list's header and within the current list size are payment methods.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked only once a drag meets the swipe thresholds; onDismiss gets the swiped
     * list position, header rows included, in a one-element array.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    private final OnCreditCardListener onCreditCardListener;
    /**
     * Distance in pixels a pointer may travel before the motion counts as a drag; it both starts a
     * swipe and caps a tap.
     */
    private final int touchSlop;

    private int currentListSize;
    private boolean paused;
    /**
     * Null when the gesture did not start on a payment-method row or has ended; MOVE and UP do
     * nothing while it is null.
     */
    private View downView;
    private int downPosition;
    /**
     * Raw screen coordinates of the press, from which MOVE and UP compute their deltas.
     */
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks, OnCreditCardListener onCreditCardListener) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.onCreditCardListener = onCreditCardListener;
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /**
     * The number of payment-method rows the list shows.
     */
    public void setCurrentListSize(int currentListSize) {
        this.currentListSize = currentListSize;
    }

    /**
     * Swipes are ignored while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch scrolling pauses; a fling or an idle list both clear the flag.
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Leftover state of a previous gesture is cleared first, so a paused or off-row
                // press leaves nothing to drag.
                downView = null;
                swiping = false;
                if (paused) {
                    return false;
                }
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (isPaymentMethodRow(downPosition)) {
                    // getChildAt takes an index among the visible children, hence the subtraction:
                    // position 7 with first visible 5 is child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                // Returning false lets the list keep handling the press for scrolling and its own
                // clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // Horizontal travel must pass the slop while vertical travel stays under half of
                // it: with slop 8, dx 20 and dy 9 qualifies, dy 10 does not; canDismiss is
                // evaluated last, so only qualifying drags reach it.
                if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2
                        && callbacks.canDismiss(downPosition)) {
                    swiping = true;
                    // Keeps the list's parents from intercepting the rest of this gesture.
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    // Alpha falls linearly with distance: a 300-pixel row dragged 150 pixels is at
                    // 0.5, and at or past its full width it stays at 0.
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / downView.getWidth()));
                    // Consuming the move stops the list from scrolling while the row is dragged.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (downView == null) {
                    return false;
                }
                float upDeltaX = event.getRawX() - downX;
                float upDeltaY = event.getRawY() - downY;
                View upView = downView;
                int position = downPosition;
                // The gesture is marked finished before any callback runs, so a callback that
                // changes the list finds no row still held.
                downView = null;
                if (swiping) {
                    swiping = false;
                    resetRow(upView);
                    // On a 300-pixel row a release 101 pixels away dismisses and 100 does not;
                    // either way the row is already back in place.
                    if (Math.abs(upDeltaX) > upView.getWidth() / 3f) {
                        callbacks.onDismiss(listView, new int[]{position});
                    }
                    return true;
                }
                // A tap is judged only by the release point against the press point, whatever
                // moves happened in between.
                if (Math.abs(upDeltaX) < touchSlop && Math.abs(upDeltaY) < touchSlop) {
                    // The position passed isPaymentMethodRow on the press, which keeps header rows
                    // out of this cast.
                    onCreditCardListener.selectPaymentMethod((PaymentMethod) listView.getItemAtPosition(position));
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture puts any moved row back and neither dismisses nor selects.
                if (downView != null) {
                    resetRow(downView);
                }
                downView = null;
                swiping = false;
                return false;
            default:
                return false;
        }
    }

    private boolean isPaymentMethodRow(int position) {
        int first = listView.getHeaderViewsCount();
        // With one header and 3 items, positions 1 to 3 qualify; pointToPosition's invalid result
        // is rejected too.
        return position != ListView.INVALID_POSITION && position >= first && position < first + currentListSize;
    }

    private void resetRow(View row) {
        // Used by UP and CANCEL to undo the drag's translation and fade.
        row.setTranslationX(0f);
        row.setAlpha(1f);
    }
}

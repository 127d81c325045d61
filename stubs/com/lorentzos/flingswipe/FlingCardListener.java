// Stand-in for Swipecards' FlingCardListener: drags the top card by touch and flings it off to the left or right; selectLeft()/selectRight() fling it by code.
package com.lorentzos.flingswipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FlingCardListener implements View.OnTouchListener {
    /**
     * Fixed here at 15 degrees, whereas the Swipecards view reads the rotation from its
     * rotation_degrees attribute, with 15 as the default.
     */
    private static final float ROTATION_DEGREES = 15f;
    private static final long ANIMATION_MS = 200;

    private final SwipeFlingAdapterView parent;
    private final View card;
    private final Object dataObject;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean exiting;

    FlingCardListener(SwipeFlingAdapterView parent, View card, Object dataObject) {
        this.parent = parent;
        this.card = card;
        this.dataObject = dataObject;
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
    }

    public void selectLeft() {
        exit(true);
    }

    public void selectRight() {
        exit(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (exiting) {
            return true;
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(ROTATION_DEGREES * dx / width());
                    parent.cardScrolled(Math.max(-1f, Math.min(1f, dx / (width() / 2f))));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    parent.cardClicked(dataObject);
                } else if (Math.abs(dx) > width() / 4f) {
                    exit(dx < 0);
                } else {
                    card.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIMATION_MS);
                    parent.cardScrolled(0f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                card.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIMATION_MS);
                break;
        }
        return true;
    }

    private float width() {
        return Math.max(1, parent.getWidth() > 0 ? parent.getWidth() : card.getWidth());
    }

    // 카드를 한쪽 밖으로 날린 뒤 부모에게 알린다
    private void exit(final boolean left) {
        if (exiting) {
            return;
        }
        exiting = true;
        float distance = (left ? -1.5f : 1.5f) * Math.max(width(), card.getWidth());
        card.animate()
                .translationX(distance)
                .rotation(left ? -ROTATION_DEGREES : ROTATION_DEGREES)
                .setDuration(ANIMATION_MS)
                .withEndAction(() -> parent.cardExited(card, dataObject, left));
    }
}

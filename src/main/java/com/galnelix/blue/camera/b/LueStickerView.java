package com.galnelix.blue.camera.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

import unnamed.StickerItem;

/**
 * The sticker layer over the editor's image: it draws the stickers and a finger drags one.
 */
public class LueStickerView extends View {
    /**
     * Keys come from nextId and are never reused, so iteration is add order: draw order, last
     * added on top.
     */
    public final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    public int nextId;
    public StickerItem dragged;
    public float lastX;
    public float lastY;

    public LueStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker in the middle of the view. */
    public void addBitmap(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap);
        // Before layout the view's size is 0, so the sticker then lands up and left of the origin,
        // not centred.
        item.matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        bank.put(nextId++, item);
        invalidate();
    }

    /** The stickers in the order they were added. */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
    }

    /** A touch on a sticker drags the topmost one under the finger; other touches pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // The loop keeps the last hit; later stickers are drawn on top, so that is the topmost
            // one.
            for (StickerItem item : bank.values()) {
                RectF bounds = new RectF(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
                item.matrix.mapRect(bounds);
                if (bounds.contains(event.getX(), event.getY())) {
                    dragged = item;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            // Moves by the finger's travel since the previous event; lastX and lastY are updated
            // at every event, DOWN included.
            dragged.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // False on DOWN passes the touch to views below, and the rest of that gesture is not
        // delivered here.
        return dragged != null;
    }
}

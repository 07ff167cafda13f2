package com.talmevia.cloud.mvp_base.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

/**
 * WheelView items from a list; each item is shown as its toString().
 */
public class ArrayWheelAdapter<T> {

    private static final int DEFAULT_TEXT_SIZE = 18; // sp

    private final List<T> items;
    private final float textSize;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items.get(index));
    }

    /**
     * Text size in pixels.
     */
    public float getTextSize() {
        return textSize;
    }
}

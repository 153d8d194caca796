/*
 * Shows the colours of AppApplication.Colors as square swatches in rows of eight, with the swatch
 * that equals the initial colour framed more thickly. A tap on a swatch passes its colour to the
 * listener and closes the dialog.
 */
package com.telmevik.android.app.doodle.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telmevik.android.app.doodle.AppApplication;

/**
 * Offers the colours of AppApplication.Colors, with the initial one framed; a pick is handed to
 * the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private static final int COLUMNS = 8;
    private OnColorChangedListener mListener;
    private int mInitialColor;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        mListener = listener;
        mInitialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] colors = AppApplication.getInstance().Colors;
        // 40 density-independent pixels turned into pixels, so the swatch is 80 px wide at density
        // 2.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout table = new LinearLayout(getContext());
        table.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            // A new row starts at every eighth colour: with 20 colours, indices 0 to 7 and 8 to 15
            // fill two rows and the third row holds four.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                table.addView(row);
            }
            // A final copy per swatch, so each click listener keeps its own colour.
            final int color = colors[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // The frame is size / 8 wide, 10 px at density 2, against 1 px for the others; every
            // swatch equal to the initial colour gets it.
            swatch.setStroke(color == mInitialColor ? size / 8 : 1, Color.GRAY);
            View view = new View(getContext());
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must not be null, since a tap calls it before dismissing.
                    mListener.colorChanged(color);
                    dismiss();
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(table);
    }
}

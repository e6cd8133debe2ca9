/*
 * Subclasses AppCompatTextView with only the inflation constructor and adds no behaviour, so the
 * font comes from the theme and layout attributes passed to super.
 */
package com.app.rehlat.fonts.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the app's layouts use; it takes the theme's font. Java, so that Kotlin code can
 * name View's constants through it (CustomFontTextView.GONE).
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

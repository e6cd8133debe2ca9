/*
 * A FrameLayout subclass with only the two-argument constructor, so it can be inflated from XML
 * but not built in code from a Context alone.
 */
package com.app.rehlat.flights.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The grey placeholder shown where content is still loading; its layout gives the shapes. Java, so
 * that Kotlin code can name View's constants through it (ShellLoadingLayout.VISIBLE).
 */
public class ShellLoadingLayout extends FrameLayout {

    public ShellLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

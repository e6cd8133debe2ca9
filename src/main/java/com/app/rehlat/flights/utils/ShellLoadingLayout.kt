package com.app.rehlat.flights.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The grey placeholder shown where content is still loading; its layout gives the shapes. */
class ShellLoadingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

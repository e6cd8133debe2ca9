package com.app.rehlat.fonts.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The text view the app's layouts use; it takes the theme's font. */
class CustomFontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

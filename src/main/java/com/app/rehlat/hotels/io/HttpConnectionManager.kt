package com.app.rehlat.hotels.io

import android.content.Context

/** The hotels part's request helper; the Support screen only creates it. */
class HttpConnectionManager(mContext: Context?)

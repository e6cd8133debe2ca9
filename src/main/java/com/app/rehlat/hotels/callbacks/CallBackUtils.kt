package com.app.rehlat.hotels.callbacks

/**
 * An outer class used only as a namespace for the nested callback interface.
 */
class CallBackUtils {

    /** A tap on a page of a bookings pager, with the page's position. */
    interface ViewPagerCallBack {
        fun viewPagerCallback(postion: Int)
    }
}

/*
 * Runs a single Robolectric test that starts StubBackend and optionally logs in the account named
 * by -Demail. It then builds the activity named by -Dscreen and waits until the backend has gone
 * quiet before capturing the screen. The capture prints every visible text of the decor view tree
 * in depth-first order and renders the tree into a PNG. A dialog still showing over the screen is
 * captured the same way under a -dialog suffix.
 */
package com.app.rehlat.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.rehlat.idleUntil
import com.app.rehlat.logIn
import com.app.rehlat.startBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (see README): opens one screen of the app under Robolectric, which stands for Android
 * here, against the stand-in backend on a free loopback port; prints the texts the screen shows and
 * writes its picture to target/. Not part of the test run: `mvn -B test -Dtest=StartScreen
 * [-Dscreen=eprofile.ui.UserAccountSettingsActivity] [-Demail=<an e-mail of stubs/backend/data.json>]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class StartScreen {

    @Test
    fun start() {
        val backend = startBackend()
        val email = System.getProperty("email").orEmpty()
        if (email.isNotEmpty()) {
            logIn(backend, email)
        }
        // Without -Dscreen the support screen opens. The value is a path below com.app.rehlat, so
        // eprofile.ui.UserAccountSettingsActivity loads
        // com.app.rehlat.eprofile.ui.UserAccountSettingsActivity.
        val screen = System.getProperty("screen").orEmpty().ifEmpty { "freshdesk.ui.SupportScreenActivity" }
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName("com.app.rehlat.$screen") as Class<out Activity>
        // setup() takes the activity through create, start, resume and visible, so the view tree
        // exists and whatever those callbacks request is under way.
        val activity = Robolectric.buildActivity(screenClass).setup().get()

        // The screen's requests are answered once the backend has been quiet for a while.
        var quietSince = System.currentTimeMillis()
        // Each poll idles the main looper and resets the clock whenever the backend is busy. The
        // wait ends after 2 s without activity or 30 s in all, and its result is ignored, so a
        // screen still loading is captured as it is.
        idleUntil(30000) {
            if (!backend.isIdle) quietSince = System.currentTimeMillis()
            System.currentTimeMillis() - quietSince > 2000
        }

        // Only the simple class name names the pictures, for example
        // target/SupportScreenActivity.png.
        val name = screen.substringAfterLast('.')
        println("== $screen" + if (email.isNotEmpty()) " (logged in as $email)" else "")
        show(activity.window.decorView, "target/$name.png")
        // getLatestDialog returns the last dialog created even if it was dismissed, hence the
        // isShowing check.
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("== dialog over the screen")
            show(dialog.window!!.decorView, "target/$name-dialog.png")
        }
        backend.stop()
    }

    /** Prints the texts the view shows and writes its picture. */
    private fun show(root: View, picture: String) {
        printTexts(root)
        // A view that was never laid out has zero size, and createBitmap would throw for it. It is
        // measured at exactly the display width and at most the display height, then laid out from
        // the origin.
        if (root.width == 0 || root.height == 0) {
            root.measure(
                View.MeasureSpec.makeMeasureSpec(root.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG ignores the quality argument. Each run overwrites the file, and the target directory
        // must already exist under the working directory.
        File(picture).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $picture")
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so hidden subtrees are
     * skipped whole. Line breaks become spaces so that each view prints on one line.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            println("  " + view.text.toString().replace('\n', ' '))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }
}

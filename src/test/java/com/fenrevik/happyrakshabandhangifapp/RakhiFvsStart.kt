/*
 * Finds the launcher activity the way the system does, by resolving an ACTION_MAIN with
 * CATEGORY_LAUNCHER intent for this package, and runs it to resumed under Robolectric. It then
 * waits for the first grid row to hold a decoded GIF. Only after that does it draw the decor view
 * into a bitmap and save it as a PNG.
 */
package com.fenrevik.happyrakshabandhangifapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android does, at the manifest's launcher activity, and saves what its screen
 * shows to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RakhiFvsStart {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        // single() fails the test unless exactly one activity answers the launcher intent.
        val info = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<out Activity>
        // setup() runs create, start, postCreate, resume and visible in turn.
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rcvGifsContainer)
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        // Each round advances the main looper by 500 ms of virtual time and sleeps 100 ms of real
        // time for work done off that looper. The loop gives up after 10 s of real time.
        do {
            looper.idleFor(java.time.Duration.ofMillis(500))
            Thread.sleep(100)
        } while (!gifsDrawn(grid) && System.currentTimeMillis() < deadline)
        assertTrue(gifsDrawn(grid))

        val view = activity.window.decorView
        // With the w360dp-h640dp-xhdpi qualifiers the density is 2, so the screen is 720 by 1280
        // pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/main.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Looks only at child 0, so the first visible row has to be a GIF row with an ivImage.
     */
    private fun gifsDrawn(grid: RecyclerView) = grid.childCount > 0 &&
        grid.getChildAt(0).findViewById<ImageView>(R.id.ivImage).drawable is GifDrawable
}

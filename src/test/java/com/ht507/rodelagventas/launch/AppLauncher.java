/*
 * Drives MainActivity against a local StoreServer and captures its first screen. Order matters:
 * the server and the shared preferences are ready before the activity is built, background work
 * gets a second and the main looper is drained before capture, and the server stops last. The
 * window is laid out once at 480 by 800, then drawn to a PNG and walked by collect for its text.
 */
package com.ht507.rodelagventas.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht507.rodelagventas.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.StoreServer;

/**
 * Starts the app in its host, Robolectric: MainActivity, the manifest's launcher, with the server
 * settings pointed at the stand-in server on 127.0.0.1. Writes the screen's text and a PNG of the
 * window to target/launch/. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 3000 matches the "port" preference written below, and start also opens 3001 to 3007
        // on the same data.
        StoreServer server = StoreServer.start("stubs/seed.json", 3000);
        ShadowEnvironment.addExternalDir("external");
        // This runs before the activity is built so that Picasso has its context when it is first
        // used.
        Robolectric.setupContentProvider(PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ht507.rodelagventas", Context.MODE_PRIVATE).edit()
                .putString("ipaddr", "127.0.0.1").putString("port", "3000").putString("sucursal", "Los Pueblos").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The sleep lets work off the main thread finish, and idling the main looper then runs the
        // tasks posted to it.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();

        View window = main.getWindow().getDecorView();
        // EXACTLY specs make the window match the 480 by 800 bitmap. Without measure and layout
        // the views keep zero size and draw nothing.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File dir = new File("target/launch");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder text = new StringBuilder(main.getTitle() + "\n");
        collect(window, text);
        Files.write(new File(dir, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
        server.stop();
    }

    /**
     * The walk is depth-first with parents before children, so lines follow view order. An empty
     * TextView or EditText prints its hint in brackets, or "[null]" when it has none. Only the
     * view's own visibility is checked, so text under a hidden parent is still listed.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView tv = (TextView) view;
            text.append(tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

package com.prilato;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prilato.login.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The app's start (not a test: surefire runs it only when named, {@code mvn test -Dtest=StartApp}).
 * Starts the stub API server, opens the launcher activity and writes what the screen shows to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final View root = welcome.getWindow().getDecorView();
        final Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        final File png = new File("target", "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is in " + png.getAbsolutePath());
    }
}

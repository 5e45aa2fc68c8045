package de.elrelia.stefan.lukas.online.watten;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, with the host's part played by Host: a signed-in player and
 * a display. Writes the screen to target/screenshots/menu.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WattenOnlineActivity app = Host.device("Spieler");
        int width = app.view.getWidth() > 0 ? app.view.getWidth() : 480;
        int height = app.view.getHeight() > 0 ? app.view.getHeight() : 800;
        Host.Display display = new Host.Display(width, height).attach(app.view);
        display.frames(3);
        app.view.surfaceDestroyed(display);
        File file = new File("target/screenshots/menu.png");
        file.getParentFile().mkdirs();
        synchronized (display) {
            FileOutputStream out = new FileOutputStream(file);
            display.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }
}

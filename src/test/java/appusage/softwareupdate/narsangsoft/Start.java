/*
 * Draws the decor view of the launched home screen into an ARGB_8888 bitmap of the view's own size
 * and saves it as a PNG. It asserts nothing, so it fails only if one of its steps throws.
 */
package appusage.softwareupdate.narsangsoft;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import appusage.softwareupdate.narsangsoft.UI.MainActivity;

/**
 * The start: runs the app in Robolectric the way the launcher does (AppData first, then
 * UI.MainActivity) and writes what the screen shows to target/home.png. Its name keeps it out of
 * the test suite; run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The launch intent resolves through the manifest's launcher entry, as a device launcher
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("appusage.softwareupdate.narsangsoft");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after the layout done by setup; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The home screen is in target/home.png");
    }
}

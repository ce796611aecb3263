/*
 * Walks the launch path under Robolectric against a backend that is started before each test and
 * stopped after it. Each test builds SplashScreen, takes the first app screen it starts, and sets
 * up whichever of LoginActivity or MainActivity that intent names. The fresh-install case also
 * prints the visible text of the screen and writes a PNG of it. textOf and saveScreenshot have
 * package access, so other tests in this package can call them.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/** The launcher opens the login screen on a fresh install and the main screen once logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // TestBackend.start also cancels queued requests and uploads left by earlier tests, then
        // points the app's base URL at this backend.
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallLandsOnLogin() throws Exception {
        Activity landed = startFromLauncher();
        assertEquals(LoginActivity.class, landed.getClass());
        System.out.println("Landed on " + landed.getClass().getSimpleName() + ":\n" + textOf(landed.getWindow().getDecorView()));
        saveScreenshot(landed, new File("target/start-screen.png"));
    }

    @Test
    public void signedInLandsOnMain() throws Exception {
        // Runs the whole login flow, so the launcher that runs next sees a logged-in user.
        TestBackend.signIn(TestBackend.RAVI);
        assertEquals(MainActivity.class, startFromLauncher().getClass());
    }

    private Activity startFromLauncher() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = TestBackend.nextScreen(splash);
        // Anything other than LoginActivity is treated as MainActivity. nextScreen only returns
        // intents whose class is in the app's package, so getComponent is not null here.
        Class<? extends Activity> target = next.getComponent().getClassName().equals(LoginActivity.class.getName())
                ? LoginActivity.class : MainActivity.class;
        // Passing the started intent keeps its extras for the target screen.
        return Robolectric.buildActivity(target, next).setup().get();
    }

    static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        // A GONE or INVISIBLE view drops its whole subtree, not just its own text.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty TextViews are skipped so no blank lines appear. Texts are collected depth-first in
        // child order, one per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static void saveScreenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at an exact 1080x1920 so the drawing has fixed bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ARGB_8888 uses 4 bytes per pixel: 1080 × 1920 × 4 ≈ 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist. try-with-resources
        // closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

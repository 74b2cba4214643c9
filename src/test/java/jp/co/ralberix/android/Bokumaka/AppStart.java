package jp.co.ralberix.android.Bokumaka;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on the host: the game-server stand-in on 127.0.0.1, MainActivity launched as a
 * user who grants storage, the splash passed; prints each tab's screen and saves the window as
 * target/app-start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver().launch();
		for (int i = 0; i < 5; i++) {
			app.tab(i);
			System.out.println("== " + app.main.getTabHost().getCurrentTabTag() + ": " + app.title());
			for (String row : app.rows()) {
				System.out.println("   " + row);
			}
			if (app.alertText() != null) {
				System.out.println("   (alert) " + app.alertText());
				app.alertButton(android.content.DialogInterface.BUTTON_POSITIVE);
			}
		}
		app.tab(0);
		View window = app.main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved: target/app-start.png");
		app.stop();
	}
}

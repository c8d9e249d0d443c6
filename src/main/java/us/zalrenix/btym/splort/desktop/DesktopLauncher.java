/*
 * Starts SplortGame in a 480 by 800 desktop window titled Splort through the libGDX LWJGL backend.
 */
package us.zalrenix.btym.splort.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import us.zalrenix.btym.splort.SplortGame;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Splort";
		config.width = 480;
		config.height = 800;
		new LwjglApplication(new SplortGame(), config);
	}
}

/*
 * Runs MainActivity under Robolectric and replays a script of page calls on the WebView's
 * "MyJSClient" bridge, one call per line of the file named by the "page" system property. Each
 * line is a method name followed by space-separated arguments. The first public bridge method
 * whose name, argument count and int arguments all fit is invoked, and then the main looper is
 * drained. Before each line and at the end, printLoaded reports any URL the WebView loaded since
 * its last report.
 */
package co.talmera.tamir.template;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The start: MainActivity launched as Android's launcher would, Robolectric its host; then the page file -Dpage plays. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so lines logged by the SDK classes appear
        // between the "page calls" lines.
        ShadowLog.stream = System.out;
        // setup() runs create, start and resume, so the WebView and its bridge exist before they
        // are looked up.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowWebView web = shadowOf((WebView) app.get().findViewById(R.id.activity_main_webview));
        Object bridge = web.getJavascriptInterface("MyJSClient");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("page")))) {
            printLoaded(web);
            String[] words = line.split(" ");
            System.out.println("page calls " + line);
            for (Method method : bridge.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                // The name and the argument count must both match. For example,
                // "JStenjinEventWithNameAndValue Gems 3" has three words, so only two-parameter
                // overloads qualify. An argument cannot contain a space. A line that matches no
                // method is printed and then skipped.
                if (!method.getName().equals(words[0]) || args.length != words.length - 1) continue;
                try {
                    for (int i = 0; i < args.length; i++) {
                        // The literal word null is the only way to pass a Java null.
                        String word = words[i + 1].equals("null") ? null : words[i + 1];
                        // int parameters are parsed and every other parameter gets the raw word.
                        // If "Gems abc" is given to an int overload, the catch moves on to the
                        // next overload, such as the String one.
                        args[i] = types[i] == int.class ? Integer.parseInt(word) : word;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
                // An exception thrown by the bridge comes back wrapped in
                // InvocationTargetException and ends the run.
                method.invoke(bridge, args);
                break;
            }
            // Runs the tasks the ad classes posted to the main looper, such as a finished ad load,
            // before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        printLoaded(web);
        // Ends the lifecycle so that onPause, onStop and onDestroy also run.
        app.pause().stop().destroy();
    }

    private static void printLoaded(ShadowWebView web) {
        if (web.getLastLoadedUrl() != null) System.out.println("WebView loads " + web.getLastLoadedUrl());
        // Clears ShadowWebView's private lastUrl field, so an unchanged URL is not printed again.
        // This depends on the field having that name.
        ReflectionHelpers.setField(web, "lastUrl", null);
    }
}

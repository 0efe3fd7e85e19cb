/*
 * Shared Robolectric helpers. setUpHost prepares the host before any screen, and launch follows
 * the launcher's chain of started activities. idleUntil waits on background work by sleeping and
 * advancing the main looper in turns, and ConfigServer serves the startup config over local HTTP.
 * Call setUpHost or launch first, because the paused choreographer and the purchase answer they
 * set affect every later screen.
 */
package com.ib.addons.minecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.cache.task.SaveItemsTask;
import app.data.model.ShaderSummary;

import com.android.billingclient.api.BillingClient;
import com.ib.addons.minecraft.activity.BillingActivity;
import com.shaders.seus.mods.addons.pe.graphic.high.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public final class TestSupport {

  /** Before a screen: frames wait for the clock (endless animations), config to a closed port. */
  public static void setUpHost() {
    ShadowChoreographer.setPaused(true);
    BillingClient.answerPurchasedInTests(false);
    // Only sets a default, so a property that is already set is kept.
    if (System.getProperty("startup.config.url") == null)
      System.setProperty("startup.config.url", "http://127.0.0.1:9/");
  }

  /** Starts the launcher activity and each screen it opens, as a device would; returns the last. */
  public static Activity launch() throws ClassNotFoundException {
    setUpHost();
    Application application = RuntimeEnvironment.getApplication();
    Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    Activity screen = null;
    // Each round builds the started activity from its intent and idles 400 ms so that activity can
    // start the next one. The loop stops when nothing was started, and it returns null when the
    // package has no launch intent.
    while (intent != null) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      screen = Robolectric.buildActivity(type, intent).setup().get();
      ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
      intent = shadowOf(application).getNextStartedActivity();
    }
    return screen;
  }

  /** Runs the main looper and its clock until done holds or 10 s have passed. */
  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // At most 400 rounds of 25 ms, about 10 s of real and looper time. On timeout it returns
    // silently, so the caller's asserts must catch it. Sleeping lets worker threads finish before
    // the looper delivers their callbacks.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
    }
  }

  /** Buys premium on the paywall, the billing stand-in answering purchased this once. */
  public static void buyPremium() {
    BillingClient.answerPurchasedInTests(true);
    Robolectric.buildActivity(BillingActivity.class).setup().get().findViewById(R.id.btn_billing_premium).performClick();
    // Resets the answer so later clicks buy nothing unless a test switches it again.
    BillingClient.answerPurchasedInTests(false);
    // Drops any screen the paywall started, so a later launch or startedScreen does not pick it
    // up.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
  }

  public static void save(int from, int to, String prefix) throws InterruptedException {
    List<ShaderSummary> items = new ArrayList<>();
    // Both ends are inclusive: save(1, 3, "Shader ") makes ids 1, 2 and 3, named Shader 1 to
    // Shader 3.
    for (int id = from; id <= to; id++) {
      ShaderSummary item = new ShaderSummary();
      item.id = id;
      item.name = prefix + id;
      items.add(item);
    }
    AtomicBoolean saved = new AtomicBoolean();
    BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
    new SaveItemsTask(application.getComponent().database, items, () -> saved.set(true)).execute();
    idleUntil(saved::get);
  }

  public static String startedScreen(Activity activity) {
    // Takes the next started intent off the queue, so each call sees a new one.
    Intent next = shadowOf(activity).getNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  public static String raw(String name) throws IOException {
    // Reads the resource file from the source tree, relative to the working directory, so tests
    // can compare it with the text on screen.
    return new String(Files.readAllBytes(Paths.get("src/main/res/raw/" + name + ".txt")), StandardCharsets.UTF_8);
  }

  /** Config server on 127.0.0.1 for the loader: json ($URL: its address), the GIF at .gif paths. */
  public static class ConfigServer implements AutoCloseable {
    public final AtomicInteger requests = new AtomicInteger();
    /**
     * Port 0 lets the system pick a free port, which url then includes.
     */
    public final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    public final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

    public ConfigServer(String json) throws IOException {
      byte[] gif = Files.readAllBytes(Paths.get("stubs/config/giphy.gif"));
      server.createContext("/", exchange -> {
        // The handler runs on the server's own thread, hence the atomic counter.
        requests.incrementAndGet();
        boolean isGif = exchange.getRequestURI().getPath().endsWith(".gif");
        // Paths ending in .gif get the GIF bytes, and any other path gets the json with $URL
        // replaced. So $URLgiphy.gif becomes url followed by giphy.gif.
        byte[] body = isGif ? gif : json.replace("$URL", url).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
      });
      server.start();
      // Points startup.config.url at this server until close clears it.
      System.setProperty("startup.config.url", url);
    }

    @Override
    public void close() {
      server.stop(0);
      System.clearProperty("startup.config.url");
    }
  }
}

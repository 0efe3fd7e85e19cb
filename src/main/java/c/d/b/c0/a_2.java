package c.d.b.c0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.Scanner;

public class a_2 {

  /** Whether a network connection is up. */
  public static boolean b(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    return network != null && network.isConnected();
  }

  /** Shows the message in the view. */
  public static void a(Context context, TextView view, String message) {
    view.setText(message);
  }

  /** Reads a raw resource as UTF-8 text. */
  public static String a(Context context, int raw) {
    try (Scanner scanner = new Scanner(context.getResources().openRawResource(raw), "UTF-8").useDelimiter("\\A")) {
      return scanner.hasNext() ? scanner.next() : "";
    }
  }
}

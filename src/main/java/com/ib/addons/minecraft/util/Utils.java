/*
 * Static helpers for checking network state, showing text and reading raw resources.
 */
package com.ib.addons.minecraft.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.Scanner;

public class Utils {

  /** Whether a network connection is up. */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    // When there is no active network the call gives null, so the result is false.
    return network != null && network.isConnected();
  }

  /** Shows the message in the view. */
  public static void showMessage(Context context, TextView view, String message) {
    view.setText(message);
  }

  /** Reads a raw resource as UTF-8 text. */
  public static String readRawText(Context context, int raw) {
    // The \\A delimiter matches only at the start of input, so next() returns the whole resource,
    // and an empty resource yields an empty string. Closing the scanner also closes the stream.
    try (Scanner scanner = new Scanner(context.getResources().openRawResource(raw), "UTF-8").useDelimiter("\\A")) {
      return scanner.hasNext() ? scanner.next() : "";
    }
  }
}

/*
 * Bundles the Application and its Room database in one object; the tests expect
 * BaseApplication.getComponent to return this same instance on every call.
 */
package app;

import android.app.Application;

import com.ib.addons.minecraft.database.AddonDatabase;

/**
 * Holds the application-wide objects that the screens share.
 */
public class AppComponent {
  public Application application;
  public AddonDatabase database;

  public AppComponent(Application application, AddonDatabase database) {
    this.application = application;
    this.database = database;
  }
}

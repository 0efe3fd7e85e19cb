/*
 * Application subclass that enables MultiDex before startup, builds the Room database in onCreate
 * and creates one AppComponent lazily on first request.
 */
package com.ib.addons.minecraft;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import app.AppComponent;

import com.ib.addons.minecraft.database.AddonDatabase;

public class BaseApplication extends Application {
  public AppComponent component;
  public AddonDatabase database;
  /**
   * The component is created on the first call with whatever database holds then, so it gets the
   * built database only when first called after onCreate.
   */
  public AppComponent getComponent() {
    if (component == null)
      component = new AppComponent(this, database);

    return component;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Room opens the file named "database". build does not touch disk here; the database is opened
    // on first use.
    database = Room.databaseBuilder(BaseApplication.this, AddonDatabase.class, "database").build();
  }
}

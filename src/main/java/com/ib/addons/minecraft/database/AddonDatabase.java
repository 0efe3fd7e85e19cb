/*
 * Room database at schema version 1 with a single table, ShaderSummary; Room generates the
 * implementation of addonDao.
 */
package com.ib.addons.minecraft.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.cache.AddonDaoImpl;
import app.data.model.ShaderSummary;

@Database(entities = {ShaderSummary.class}, version = 1, exportSchema = false)
public abstract class AddonDatabase extends RoomDatabase {
  public abstract AddonDaoImpl addonDao();
}

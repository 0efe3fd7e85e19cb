/*
 * Reads and writes the ShaderSummary table: two Room queries return rows in id order, and
 * itemInsertionAdapter writes rows.
 */
package app.cache;

import androidx.room.Dao;
import androidx.room.EntityInsertionAdapter;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.model.ShaderSummary;

import java.util.List;

/** Room writes the queries; SaveItemsTask runs the insert adapter in its own transaction. */
@Dao
public abstract class AddonDaoImpl {
  public RoomDatabase roomDatabase;
  public EntityInsertionAdapter<ShaderSummary> itemInsertionAdapter;

  public AddonDaoImpl(RoomDatabase roomDatabase) {
    this.roomDatabase = roomDatabase;
    // An item whose id is already stored replaces the stored one.
    this.itemInsertionAdapter = new EntityInsertionAdapter<ShaderSummary>(roomDatabase) {
      @Override
      public String createQuery() {
        // REPLACE is what lets a second save of id 2 overwrite its name, as CacheTasksTest checks.
        return "INSERT OR REPLACE INTO `ShaderSummary` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ShaderSummary item) {
        // Placeholders are 1-based: position 1 takes the id and position 2 the name, and a null
        // name is stored as SQL NULL.
        statement.bindLong(1, item.id);
        if (item.name == null)
          statement.bindNull(2);
        else statement.bindString(2, item.name);
      }
    };
  }

  @Query("SELECT * FROM ShaderSummary ORDER BY id")
  public abstract List<ShaderSummary> loadAll();

  /**
   * Room binds :offset and :limit by name, so the order of the method's arguments does not matter.
   * On ids 1 to 5, loadPage(1, 2) returns 2 and 3, and ORDER BY id keeps the pages stable.
   */
  @Query("SELECT * FROM ShaderSummary ORDER BY id LIMIT :limit OFFSET :offset")
  public abstract List<ShaderSummary> loadPage(int offset, int limit);
}

/*
 * One Room table row, keyed by id; the name may be null.
 */
package app.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored shader.
 */
@Entity
public class ShaderSummary {
  @PrimaryKey
  public int id;
  public String name;
}

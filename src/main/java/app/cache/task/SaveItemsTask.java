package app.cache.task;

import android.os.AsyncTask;

import app.cache.AddonDaoImpl;
import app.data.model.ShaderSummary;

import com.ib.addons.minecraft.database.AddonDatabase;

import java.util.List;

/**
 * Asynchronously saves a list of items to the database.
 */
public class SaveItemsTask extends AsyncTask<Void, Void, Void> {
  public List<ShaderSummary> items;
  public AddonDatabase database;
  public SaveCompleteListener callback;

  public SaveItemsTask(AddonDatabase database, List<ShaderSummary> items, SaveCompleteListener callback) {
    this.database = database;
    this.items = items;
    this.callback = callback;
  }

  @Override
  public Void doInBackground(Void... voids) {
    // A failure here skips onPostExecute, so callback.onSaved runs only after a save that did not
    // throw.
    AddonDaoImpl dao = database.addonDao();
    //Insert all items inside a single transaction
    dao.roomDatabase.beginTransaction();
    try {
      dao.itemInsertionAdapter.insert(items);
      // setTransactionSuccessful() is reached only when the insert call returns normally.
      dao.roomDatabase.setTransactionSuccessful();
    } finally {
      // endTransaction() runs whether or not the insert throws, so every beginTransaction() is followed by it.
      dao.roomDatabase.endTransaction();
    }
    return null;
  }

  @Override
  public void onPostExecute(Void result) {
    super.onPostExecute(result);
    callback.onSaved();
  }

  public interface SaveCompleteListener {
    void onSaved();
  }
}

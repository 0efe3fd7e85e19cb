/*
 * Reads every stored row through the DAO's loadAll on a background thread and wraps the list in a
 * new ShaderDetail's data field. The listener then receives it on the main thread.
 */
package app.cache.task;

import android.os.AsyncTask;

import app.data.model.ShaderDetail;

import com.ib.addons.minecraft.database.AddonDatabase;

/**
 * Asynchronously loads all stored items from the database into a ShaderDetail.
 */
public class LoadItemTask extends AsyncTask<Void, Void, ShaderDetail> {
  public ItemLoadedListener callback;
  public AddonDatabase database;

  public LoadItemTask(AddonDatabase database, ItemLoadedListener callback) {
    this.database = database;
    this.callback = callback;
  }

  @Override
  public ShaderDetail doInBackground(Void... voids) {
    ShaderDetail shaderDetail = new ShaderDetail();
    // A new ShaderDetail is built on each run, so no state is shared between runs of this task.
    shaderDetail.data = database.addonDao().loadAll();
    return shaderDetail;
  }

  @Override
  public void onPostExecute(ShaderDetail shaderDetail) {
    super.onPostExecute(shaderDetail);
    // Runs on the main thread and is also called when the list is empty, so callback must be set
    // before execute.
    callback.onItemLoaded(shaderDetail);
  }


  public interface ItemLoadedListener {
    void onItemLoaded(ShaderDetail shaderDetail);
  }
}

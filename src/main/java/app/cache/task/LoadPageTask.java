/*
 * Fetches one slice of stored rows on a background thread by passing the offset and limit given to
 * the constructor to the DAO's loadPage. It wraps the result in a new ShaderDetail and delivers it
 * to the listener on the main thread.
 */
package app.cache.task;

import android.os.AsyncTask;

import app.data.model.ShaderDetail;

import com.ib.addons.minecraft.database.AddonDatabase;

/**
 * Asynchronously loads a single page from the database.
 */
public class LoadPageTask extends AsyncTask<Void, Void, ShaderDetail> {
  public int limit;
  public int offset;
  public AddonDatabase database;
  public PageLoadedListener callback;

  public LoadPageTask(AddonDatabase database, int offset, int limit, PageLoadedListener callback) {
    this.database = database;
    this.offset = offset;
    this.limit = limit;
    this.callback = callback;
  }

  @Override
  public ShaderDetail doInBackground(Void... voids) {
    ShaderDetail shaderDetail = new ShaderDetail();
    // Offset and limit are passed in that order to loadPage; no range checks are made here.
    shaderDetail.data = database.addonDao().loadPage(offset, limit);
    return shaderDetail;
  }

  @Override
  public void onPostExecute(ShaderDetail shaderDetail) {
    super.onPostExecute(shaderDetail);
    // Called even when the page comes back empty; callback must not be null.
    callback.onPageLoaded(shaderDetail);
  }

  public interface PageLoadedListener {
    void onPageLoaded(ShaderDetail shaderDetail);
  }
}

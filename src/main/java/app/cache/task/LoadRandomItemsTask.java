/*
 * Loads every stored row on a background thread, shuffles it and returns up to ten of them to the
 * listener on the main thread.
 */
package app.cache.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import app.data.model.ShaderSummary;

import com.ib.addons.minecraft.database.AddonDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Асинхронный запрос до 10 случайных записей из базы данных
 */
public class LoadRandomItemsTask extends AsyncTask<Void, Void, ArrayList<ShaderSummary>> {
  public AddonDatabase database;
  public RandomItemsListener callback;

  public LoadRandomItemsTask(AddonDatabase database, RandomItemsListener callback) {
    this.database = database;
    this.callback = callback;
  }

  @SuppressLint("NewApi")
  @Override
  public ArrayList<ShaderSummary> doInBackground(Void... voids) {
    List<ShaderSummary> items = database.addonDao().loadAll();
    ArrayList<ShaderSummary> result = new ArrayList<>();

    // An empty table skips the shuffle and returns an empty, non-null list.
    if (items.size() > 0) {
      // Shuffles the list returned by loadAll in place rather than a copy.
      Collections.shuffle(items);
      int iterator = 0;

      // While fewer than 10 items are added, iterator equals the loop position, so
      // items.get(iterator) is the current element. For example, 25 rows give 10 results and 4
      // rows give 4.
      for (ShaderSummary modelSummary : items) {
        ShaderSummary item = items.get(iterator);

        //Take at most 10 items from the shuffled list; item is the current element while iterator keeps pace
        if (iterator < 10 && item.equals(modelSummary)) {
          result.add(item);
          iterator++;
        }
      }
    }
    return result;
  }

  @Override
  public void onPostExecute(ArrayList<ShaderSummary> randomItems) {
    super.onPostExecute(randomItems);
    callback.onItemsLoaded(randomItems);
  }

  public interface RandomItemsListener {
    void onItemsLoaded(ArrayList<ShaderSummary> randomItems);
  }
}

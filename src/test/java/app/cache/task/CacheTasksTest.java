/*
 * Runs the database tasks end to end on Robolectric. Each helper starts a task, pumps the main
 * looper until the task's callback fills an AtomicReference, and the test then asserts on the
 * rows. The store starts empty in every test, which the random-items test relies on.
 */
package app.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.AppComponent;
import app.data.model.ShaderDetail;
import app.data.model.ShaderSummary;

import com.ib.addons.minecraft.BaseApplication;
import com.ib.addons.minecraft.TestSupport;
import com.ib.addons.minecraft.database.AddonDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CacheTasksTest {
  final BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
  final AddonDatabase database = application.getComponent().database;

  /**
   * Reduces rows to their ids so order and contents can be compared in one assertion.
   */
  static List<Integer> ids(List<ShaderSummary> items) {
    List<Integer> ids = new ArrayList<>();
    for (ShaderSummary item : items)
      ids.add(item.id);
    return ids;
  }

  /**
   * Runs LoadPageTask and waits for its result; if nothing arrives within idleUntil's limit,
   * page.get() stays null and reading data throws.
   */
  List<ShaderSummary> page(int offset, int limit) throws InterruptedException {
    AtomicReference<ShaderDetail> page = new AtomicReference<>();
    new LoadPageTask(database, offset, limit, page::set).execute();
    TestSupport.idleUntil(() -> page.get() != null);
    return page.get().data;
  }

  List<Integer> randomIds() throws InterruptedException {
    AtomicReference<List<ShaderSummary>> random = new AtomicReference<>();
    new LoadRandomItemsTask(database, random::set).execute();
    TestSupport.idleUntil(() -> random.get() != null);
    return ids(random.get());
  }

  @Test
  public void applicationBuildsTheDatabaseAndOneComponent() {
    AppComponent component = application.getComponent();
    assertNotNull(application.database);
    assertSame(application.database, component.database);
    // A second call must return the same component.
    assertSame(component, application.getComponent());
  }

  @Test
  public void savedItemsAreAllLoadedAndASavedIdIsReplaced() throws Exception {
    TestSupport.save(1, 3, "Shader ");
    // Saving id 2 alone replaces only row 2, so rows 1 and 3 keep their first names.
    TestSupport.save(2, 2, "Renamed ");
    AtomicReference<ShaderDetail> loaded = new AtomicReference<>();
    new LoadItemTask(database, loaded::set).execute();
    TestSupport.idleUntil(() -> loaded.get() != null);

    List<ShaderSummary> data = loaded.get().data;
    assertEquals(Arrays.asList(1, 2, 3), ids(data));
    assertEquals("Renamed 2", data.get(1).name);
    assertEquals("Shader 3", data.get(2).name);
  }

  @Test
  public void aPageIsExactlyItsSlice() throws Exception {
    TestSupport.save(1, 5, "Shader ");
    // From ids 1 to 5: offset 1 with limit 2 gives 2 and 3, offset 4 with limit 10 gives only 5,
    // and offset 5 is past the end and gives none.
    assertEquals(Arrays.asList(2, 3), ids(page(1, 2)));
    assertEquals(Arrays.asList(5), ids(page(4, 10)));
    assertTrue(page(5, 2).isEmpty());
  }

  @Test
  public void randomItemsAreAtMostTenDistinctStoredOnesAndNoneForAnEmptyStore() throws Exception {
    assertTrue(randomIds().isEmpty());
    TestSupport.save(1, 15, "Shader ");
    List<Integer> ids = randomIds();
    // With 15 rows stored, exactly 10 distinct ids come back, and each is one of the stored ids.
    assertEquals(10, ids.size());
    assertEquals(10, new HashSet<>(ids).size());
    assertTrue(ids(page(0, 15)).containsAll(ids));
  }
}

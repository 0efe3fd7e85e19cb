/*
 * Shows a list of shader names read from the database, plus a button that opens Settings. The list
 * fills asynchronously once the page task returns.
 */
package com.ib.addons.minecraft.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.cache.task.LoadPageTask;
import app.data.model.ShaderSummary;

import com.ib.addons.minecraft.BaseApplication;
import com.ib.addons.minecraft.activity.SettingsActivity;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the names of one page of the stored shaders. */
public class MainActivity extends AppCompatActivity {

  /**
   * Lets other screens open this one without building the Intent themselves.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, MainActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    ListView shaderList = findViewById(R.id.list_shaders);
    findViewById(R.id.btn_settings).setOnClickListener(view ->
        startActivity(new Intent(MainActivity.this, SettingsActivity.class)));

    BaseApplication application = (BaseApplication) getApplication();
    // Offset 0 and limit 50: with 60 stored shaders, only ids 1 to 50 appear, in id order. Until
    // the callback runs, the list has no adapter.
    new LoadPageTask(application.getComponent().database, 0, 50, shaderDetail -> {
      List<String> names = new ArrayList<>();
      for (ShaderSummary item : shaderDetail.data)
        names.add(item.name);
      // ArrayAdapter shows each String as one row of the built-in one-line layout.
      shaderList.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, names));
    }).execute();
  }
}

/*
 * Shows one bundled text, help, privacy policy or terms of use, under a matching toolbar title.
 * The choice is made by an integer passed in the start intent.
 */
package com.ib.addons.minecraft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.ib.addons.minecraft.util.Utils;
import com.shaders.seus.mods.addons.pe.graphic.high.R;

/**
 * Экран помощи, политики конфиденциальности и условий использования
 */

public class InfoActivity extends AppCompatActivity {

  /**
   * model selects the text: 2 is privacy policy, 3 is terms of use, and any other value shows
   * help.
   */
  public static void start(Context context, int model) {
    Intent intent = new Intent(context, InfoActivity.class);
    intent.putExtra("minecraft.addons.intent.key.model.activity", model);

    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_info);

    Toolbar toolbar = findViewById(R.id.toolbar_activity_info);
    toolbar.setNavigationIcon(R.drawable.ic_back_button);
    setSupportActionBar(toolbar);

    TextView toolbarText = findViewById(R.id.toolbar_activity_info_text_name);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    TextView infoText = findViewById(R.id.text_activity_info);

    //Изначально показываем "Помощь"
    int rawResText = R.raw.help;
    String toolbarName = getString(R.string.name_help);

    // With no extra the default is 1. Any value other than 2 or 3 keeps the help text and title
    // set just above.
    int modelActivity = getIntent().getIntExtra("minecraft.addons.intent.key.model.activity", 1);
    switch (modelActivity) {
      case 2: {
        rawResText = R.raw.privacy_policy;
        toolbarName = getString(R.string.name_privacy_policy);

        break;
      }
      case 3: {
        rawResText = R.raw.terms_of_use;
        toolbarName = getString(R.string.name_terms_of_use);

        break;
      }
    }
    toolbarText.setText(toolbarName);
    String text = Utils.readRawText(InfoActivity.this, rawResText);
    infoText.setText(text);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The toolbar's up arrow behaves like the back button, so the screen simply closes.
    onBackPressed();
    return true;
  }

}

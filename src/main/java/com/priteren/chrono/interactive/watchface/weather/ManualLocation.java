/*
 * Pre-fills a text field with the saved city, or leaves it empty if none is saved. On save it
 * trims the text and refuses an empty result with an inline error; otherwise it stores the city
 * and closes.
 */
package com.priteren.chrono.interactive.watchface.weather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priteren.chrono.interactive.watchface.R;

/**
 * Screen where the user types the city whose weather WeatherUpdateService fetches; it is stored
 * as "city" in the "weather" preferences.
 */
public class ManualLocation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_location_activity);
        final EditText cityInput = findViewById(R.id.city_input);
        cityInput.setText(getSharedPreferences("weather", MODE_PRIVATE).getString("city", ""));

        findViewById(R.id.save_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty. An empty city would make
                // WeatherUpdateService skip its fetch.
                String city = cityInput.getText().toString().trim();
                if (city.isEmpty()) {
                    cityInput.setError("Enter a city");
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("weather", MODE_PRIVATE).edit();
                editor.putString("city", city);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                finish();
            }
        });
    }
}

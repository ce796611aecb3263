package com.tortarex.phlebo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.ClickListenerWrapper;
import unnamed.ToastUtils;

/**
 * Written for this build (the original class is not in the sources): the "pin my location" screen
 * RequestSamplePickupFragment opens with request code 203. A map opens at the phone's last known
 * location and the pin is the map centre; "Confirm" returns RESULT_OK with the "latitude",
 * "longitude" and "locality" extras that the fragment reads (the locality as geocoded or typed).
 */
public class PinMyLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private LatLng pin;
    private EditText localityEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_my_location);
        setSupportActionBar(findViewById(R.id.toolbar_new));
        localityEdit = findViewById(R.id.id_pin_locality);
        Location last = lastKnownLocation();
        if (last != null) {
            movePin(new LatLng(last.getLatitude(), last.getLongitude()));
        }
        SupportMapFragment map = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.id_pin_map, map).commit();
        map.getMapAsync(this);
        findViewById(R.id.btn_confirm_location).setOnClickListener(new ClickListenerWrapper(v -> confirm()));
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (pin != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pin, 16));
        }
        googleMap.setOnCameraIdleListener(() -> movePin(googleMap.getCameraPosition().target));
    }

    private void movePin(LatLng target) {
        pin = target;
        // The geocoder may wait on the network, so it runs off the UI thread; the answer is shown
        // only while its pin is still the current one.
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(target.latitude, target.longitude, 1);
                if (found != null && !found.isEmpty() && !TextUtils.isEmpty(found.get(0).getSubLocality())) {
                    runOnUiThread(() -> {
                        if (target.equals(pin)) {
                            localityEdit.setText(found.get(0).getSubLocality());
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private void confirm() {
        if (pin == null) {
            ToastUtils.showToastRes(this, R.string.location_unknown_pages, Toast.LENGTH_SHORT);
            return;
        }
        Intent result = new Intent();
        result.putExtra("latitude", String.valueOf(pin.latitude));
        result.putExtra("longitude", String.valueOf(pin.longitude));
        result.putExtra("locality", localityEdit.getText().toString());
        setResult(RESULT_OK, result);
        finish();
    }
}

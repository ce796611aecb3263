/*
 * Shows a pickup point and the device's live position on a map, fetches a route between them from
 * the app's backend and animates a scooter marker along with the location fixes. onCreate reads
 * the pickup coordinates from the intent extras and requests the map. onMapReady starts one-second
 * location updates, and each fix adds to the ride distance and calls requestRouteToPickup. While
 * shouldRequestRoute is true, a fix posts a directions request; the reply is serialized back to
 * JSON and parsed off the main thread by RouteParserTask. Its onPostExecute draws the route,
 * clears the flag, moves the marker and tilts the camera, and later fixes only animate the marker
 * until the reroute button sets the flag again.
 */
package com.tortarex.phlebo.googlemap;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.PaymentLinkHelper;
import unnamed.DirectionsParser;
import unnamed.Logger;
import unnamed.JsonSerializer;
import unnamed.ClickListenerWrapper;
import unnamed.ToastUtils;
import unnamed.GenericRequest;

public class Maps2Activity extends BaseActivity implements OnMapReadyCallback {
    private Toolbar toolbar;
    private String tag = Maps2Activity.class.getSimpleName();
    private Button recenterButton;

    private List<Polyline> polylines;
    /**
     * Kilometres driven, summed from consecutive fixes; it is only logged here.
     */
    private float rideDistance;
    private Marker driverMarker;
    private LatLng driverLatLng;
    Location lastLocation;
    /**
     * Start point of the next marker animation; animateMarker sets it to the animation target each
     * time it runs.
     */
    private LatLng lastAnimatedLatLng;
    /**
     * Starts true and is set true again by the reroute button; only drawRoute clears it, so until
     * a route is drawn every location fix sends another directions request instead of animating.
     */
    private boolean shouldRequestRoute = true;
    private GoogleMap googleMap;
    Marker pickupMarker;
    LocationRequest locationRequest;
    private LatLng pickupLatLng;
    private FusedLocationProviderClient locationClient;
    private String address;
    private String bookingId;
    private Polyline routePolyline;
    private Context context;

    /**
     * Create scale bitmap icon
     */
    private BitmapDescriptor createMarkerIcon(Context context, @DrawableRes int resourceId) {
        // below line is use to generate a drawable.
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);

        // Without bounds a Drawable draws nothing, so they are set to the full intrinsic size of
        // the bitmap below.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // below line is use to create a bitmap for our
        // drawable which we have added.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        // below line is use to add bitmap in our canvas.
        Canvas canvas = new Canvas(bitmap);

        // below line is use to draw our
        // vector drawable in canvas.
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Runs on the looper passed in onMapReady; a single result may carry several locations, and
     * each one triggers the route or animation step in turn.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            for (Location location : locationResult.getLocations()) {
                if (getApplicationContext() == null)
                    continue;

                // The first fix has no predecessor and adds nothing; distanceTo returns metres, so
                // a 250 m step adds 0.25.
                if (lastLocation != null && location != null)
                    rideDistance += (lastLocation.distanceTo(location) / 1000);
                Logger.log(tag, "onLocationResult rideDistance" + " : " + rideDistance);
                lastLocation = location;
                // Must follow the assignment above, because getRouteToMarker reads lastLocation to
                // build the driver position.
                requestRouteToPickup();
                recenterButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void stopLocationUpdates() {
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Coordinates are sent as strings in a POST body; the Volley callbacks route the reply to
     * handleRouteResponse or handleRouteError.
     */
    private void requestRoute(LatLng driverLatLng, LatLng pickupLatLng) {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setOrigin_lat(String.valueOf(driverLatLng.latitude));
        phleboGeneralRequest.setOrigin_long(String.valueOf(driverLatLng.longitude));
        phleboGeneralRequest.setDest_lat(String.valueOf(pickupLatLng.latitude));
        phleboGeneralRequest.setDest_long(String.valueOf(pickupLatLng.longitude));
        RequestClass request = new RequestClass();
        request.setData(phleboGeneralRequest);

        Request routeRequest = new GenericRequest<>(
                null, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/callGoogleMapDirectionAPI", DirectionsResponse.class, request,
                response -> handleRouteResponse(response),
                error -> handleRouteError(error));
        PhleboApplication.getVolleyQueue().add(routeRequest);
    }

    /**
     * Removes every listed polyline from the map, then empties the list so the same lines are not
     * removed twice.
     */
    private void clearPolylines() {
        for (Polyline previousPolyline : polylines) {
            previousPolyline.remove();
        }
        polylines.clear();
    }

    /**
     * Each path replaces options with a fresh PolylineOptions, so only the last path in the list
     * reaches the map; an empty list adds an empty polyline and still clears the flag.
     */
    private void drawRoute(List<List<HashMap<String, String>>> paths) {
        PolylineOptions options = new PolylineOptions();

        for (int i = 0; i < paths.size(); i++) {
            ArrayList<LatLng> points = new ArrayList<>();
            options = new PolylineOptions();
            List<HashMap<String, String>> path = paths.get(i);
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                // Every point map must hold "lat" and "lng" as decimal strings, or parsing throws.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }
            options.addAll(points);
            options.width(10);
            options.endCap(new RoundCap());
            options.jointType(JointType.ROUND);
            options.startCap(new RoundCap());
            options.color(ContextCompat.getColor(this, R.color.tortarex_google_path_color));
        }
        // Keeps a single route line on the map by removing the previous one before adding the new
        // one.
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePolyline = googleMap.addPolyline(options);
        // From here on, location fixes only animate the marker until the reroute button sets the
        // flag again.
        shouldRequestRoute = false;
    }

    private void requestRouteToPickup() {
        // A pickup whose latitude or longitude is exactly 0 is treated as unset and never gets a
        // route.
        if (pickupLatLng.latitude != 0 && pickupLatLng.longitude != 0) {
            getRouteToMarker(pickupLatLng);
        }
    }

    private void getRouteToMarker(LatLng pickupLatLng) {
        Logger.log(tag, "getRouteToMarker ");
        // lastLocation stays null until the first fix, so a reroute tapped before that does
        // nothing.
        if ((pickupLatLng == null) || (lastLocation == null)) {
            Logger.log(tag, "getRouteToMarker " + "mPhleboLastLocation" + lastLocation + " pickupLatLng :" + pickupLatLng);
            return;
        }

        driverLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

        // Either sends a new route request or, once a route exists, only moves the marker to the
        // new driver position.
        if (shouldRequestRoute) {
            clearPolylines();
            requestRoute(driverLatLng, pickupLatLng);
        } else {
            animateMarker();
        }
    }


    /**
     * On success the route object is serialized back to a JSON string for the parser task; on
     * failure the server's message is toasted.
     */
    private void handleRouteResponse(DirectionsResponse response) {
        if (response.isSuccess()) {
            RouteParserTask parserTask = new RouteParserTask();
            Logger.log(tag, "onPost Execute result :" + response.getRoute());
            parserTask.execute(String.valueOf(new JsonSerializer().serialize(response.getRoute())));
        } else {
            ToastUtils.showToastMessage(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void handleRouteError(VolleyError error) {
        ToastUtils.showToastMessage(getApplicationContext(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Centres on the latest driver position at zoom 15; before the first fix driverLatLng is null
     * and a toast is shown instead.
     */
    private void onRecenterClicked(View view) {
        if (googleMap != null && driverLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15));
        } else {
            ToastUtils.showToastMessage(context, "Recenter map is not available", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Camera moves started by the app's own animations hide the button, while user gestures and
     * other reasons show it so the driver can return to the marker.
     */
    private void onCameraMoveStarted(int reason) {
        Logger.log("MAPLIST", "setOnCameraMoveStartedListener : " + reason);
        if (GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION == reason) {
            recenterButton.setVisibility(View.GONE);
        } else {
            recenterButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the directions JSON in the background and draws on the main thread in onPostExecute.
     */
    private class RouteParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null if parsing throws, so onPostExecute draws nothing and the flag stays
            // true, letting the next fix retry.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                Logger.log(tag, "ParserTask jsonData : " + new JsonSerializer().serialize(jsonData));

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }
            Logger.log(tag, "onPostExecute ParserTask jsonData : " + new JsonSerializer().serialize(result));
            drawRoute(result);
            animateMarker();
            Logger.log(tag, "mMap.getCameraPosition(); : " + googleMap.getCameraPosition());
            updateCameraTilt();
        }
    }

    private class LatLngEvaluator implements TypeEvaluator<LatLng> {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // Interpolates latitude and longitude separately and linearly; fraction 0.5 between
            // (10, 20) and (12, 24) gives (11, 22).
            return new LatLng(startValue.latitude + (endValue.latitude - startValue.latitude) * fraction, startValue.longitude + (endValue.longitude - startValue.longitude) * fraction);
        }
    }

    /**
     * Tilts the camera onto the driver's position, following the driver's bearing.
     */
    private void updateCameraTilt() {
        CameraPosition lastCameraPosition = googleMap.getCameraPosition();
        Logger.log(tag, "lastCameraPosition :" + lastCameraPosition);
        // Keeps the current zoom, centres on the driver and turns the map to the bearing of the
        // last fix.
        CameraPosition position = new CameraPosition.Builder().target(driverLatLng).zoom(lastCameraPosition.zoom).tilt(90).bearing(lastLocation.getBearing()).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * Function to add animation to Vehicle.
     */
    public void animateMarker() {

        // On the first call start and end are the same point, so the marker appears without
        // moving.
        if (lastAnimatedLatLng == null) {
            lastAnimatedLatLng = driverLatLng;
        }
        Logger.log(tag, "animateMarker(); : ");

        // The marker is created once, titled with the logged-in user's name, and reused by later
        // calls.
        if (driverMarker == null) {
            driverMarker = googleMap.addMarker(new MarkerOptions().position(lastAnimatedLatLng).title(PhleboApplication.getUserData().getUser().getName()).icon(createMarkerIcon(this, R.drawable.ic_tortarex_icon_scooter)));
        }
        // Local copy that the update listener captures, so each animation moves this same marker.
        Marker driver = driverMarker;

        // Uses ValueAnimator's default duration and eases in and out between the previous target
        // and the new driver position.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new LatLngEvaluator(), lastAnimatedLatLng, driverLatLng);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (driver != null) {
                    driver.setPosition((LatLng) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.start();
        // The next animation starts from this target even if this one has not finished, so the
        // marker may jump forward.
        lastAnimatedLatLng = driverLatLng;
    }

    @Override
    protected void initNavigationAndActionBar() {

        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView toolbarText = toolbar.findViewById(R.id.txv_user_name);
        toolbarText.setText("Tortarex Route Map");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_maps);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        recenterButton = findViewById(R.id.id_recenter_button);

        polylines = new ArrayList<>();
        context = getApplicationContext();
        // Without extras there is no pickup point, so the activity closes at once.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }
        address = b.getString("address");
        String latitude = b.getString("latitude");
        String longitude = b.getString("longitude");
        bookingId = b.getString("booking_id");

        // Missing or non-numeric latitude or longitude extras make parseDouble throw here.
        pickupLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

        // Created before the map request, because onMapReady uses this client to start updates.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // this method will add title, navigation back button and sets up action bar
        initNavigationAndActionBar();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which starts location updates and places the
        // pickup marker.
        mapFragment.getMapAsync(this);

        // Keeps the screen on while the route is being followed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Forces a fresh directions request and tries it at once with the last known location.
        findViewById(R.id.id_reroute_button).setOnClickListener(new ClickListenerWrapper(view -> {
            shouldRequestRoute = true;
            requestRouteToPickup();
        }));

        recenterButton.setOnClickListener(new ClickListenerWrapper(this::onRecenterClicked));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback so fixes stop driving routes and animations once the activity is
        // gone.
        stopLocationUpdates();
    }

    /**
     * Location permission is not checked here, so the caller must ensure it was granted before
     * this screen opens.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        locationRequest = new LocationRequest();
        // Asks for a fix every second, and no faster, at high accuracy.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // onMapReady runs on the main thread, so this looper delivers fixes on the main thread
        // where the map and views can be touched.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        // The built-in location dot is off; the animated scooter marker shows the position
        // instead.
        this.googleMap.setMyLocationEnabled(false);
        pickupMarker = this.googleMap.addMarker(new MarkerOptions().position(pickupLatLng).title(bookingId + " " + address).icon(createMarkerIcon(this, R.drawable.ic_marker)));
        // Jumps to the pickup and then animates the zoom; that animation is app-started, so the
        // recenter button is hidden.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(pickupLatLng));
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        // Configure the google map
        this.googleMap.setTrafficEnabled(false);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Users cannot tilt, but updateCameraTilt still tilts the camera through code.
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.setIndoorEnabled(false);
        this.googleMap.setBuildingsEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.setOnCameraMoveStartedListener(this::onCameraMoveStarted);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a live route map toward a booking's destination. The destination coordinates, address and
 * booking id arrive as intent extras, and a marker is placed there when the map is ready. Only
 * then are high-accuracy location updates requested each second. Each fix adds to a running
 * distance, becomes currentLatLng and goes through refreshRoute, which either asks the backend for
 * directions or, once isRouteReady is set, moves and rotates the vehicle marker and refits the
 * camera. The flags isRequestingDirections, isAnimating and isRotating allow only one directions
 * request, one move animation and one rotation at a time.
 */
package com.tortarex.phlebo.googlemap;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.BearingCalculator;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.LatLngInterpolator;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.RouteUtils;
import unnamed.ToastUtils;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback {

    private Context appContext;
    private List<Polyline> routePolylines;
    /**
     * Set by a user gesture and cleared by any camera move that is neither a gesture nor this
     * activity's own animation; while true, updateCameraAndMarker leaves the camera where the user
     * put it.
     */
    private boolean userMovingCamera;
    /**
     * When false, the next location fix requests directions instead of moving the marker; it is
     * cleared again when the vehicle leaves the route or the reroute button is pressed.
     */
    private boolean isRouteReady;
    private int updateCount;
    private boolean isTracking = true;
    private String bookingId;
    private String address;
    private LatLng destination;
    private MapStyleOptions mapStyle;
    /**
     * Previous fix, used both for the distance step and as the origin of the directions request;
     * it stays null until the first fix, which is why the reroute button checks it.
     */
    Location lastLocation;
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Updates can arrive in batches, and each location is handled in order, so one batch
            // can trigger several refreshes.
            for (Location location : locationResult.getLocations()) {
                if (getApplicationContext() == null) {
                    continue;
                }
                if (location != null) {
                    if (lastLocation != null) {
                        // distanceTo gives metres, so the division keeps rideDistance in
                        // kilometres: a 250 m step adds 0.25. The first fix adds nothing because
                        // there is no earlier point.
                        float rideDistanceDiff = (lastLocation.distanceTo(location) / 1000);
                        rideDistance = rideDistance + rideDistanceDiff;
                    }
                    Logger.info(logTag, "onLocationResult rideDistance : " + rideDistance);
                    lastLocation = location;
                    try {
                        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    } catch (Exception e) {
                        return;
                    }

                    refreshRoute();
                }
            }
        };
    };
    private String logTag = MapsActivity.class.getSimpleName();
    private GoogleMap googleMap;
    private Toolbar toolbar;
    private FusedLocationProviderClient fusedLocationClient;
    private float rideDistance;
    private SupportMapFragment mapFragment;
    private LatLng currentLatLng;
    private List<LatLng> routePoints;
    private boolean isRequestingDirections;
    private Button recenterButton;
    private boolean isAnimating;
    /**
     * Margin in pixels around the bounds fitted in updateCameraAndMarker.
     */
    private int cameraPadding = 80;
    private boolean isRotating;
    LocationRequest locationRequest;
    private Marker vehicleMarker;

    /**
     * Draws the drawable, which may be a vector, onto an ARGB bitmap of its intrinsic size,
     * because marker icons are built from bitmaps. setBounds must come first, since draw paints
     * only inside the drawable's bounds.
     */
    private BitmapDescriptor createMarkerIcon(Context context, @DrawableRes int drawableId) {
        Drawable original = ContextCompat.getDrawable(context, drawableId);
        original.setBounds(0, 0, original.getIntrinsicWidth(), original.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(
                original.getIntrinsicWidth(),
                original.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        original.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Single entry point for each fix: without a ready route it asks for directions, otherwise it
     * animates the marker along the current one.
     */
    private void refreshRoute() {
        if (!isRouteReady) {
            requestDirections();
        } else {
            updateCameraAndMarker();
        }
    }

    private void stopLocationUpdates() {
        if (fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Posts the last fix as origin and the destination as strings to the backend directions
     * endpoint through the shared Volley queue. While a request is pending, the flag makes further
     * calls return without sending a second one, and both callbacks clear it. lastLocation must be
     * non-null here.
     */
    private void requestDirections() {
        Logger.debug(logTag, "getDirec called");

        if (!isRequestingDirections) {
            isRequestingDirections = true;

            PhleboGeneralRequest request = new PhleboGeneralRequest();
            request.setOrigin_long(String.valueOf(lastLocation.getLongitude()));
            request.setDest_lat(String.valueOf(destination.latitude));
            request.setDest_long(String.valueOf(destination.longitude));
            request.setOrigin_lat(String.valueOf(lastLocation.getLatitude()));

            RequestClass requestClass = new RequestClass();
            requestClass.setData(request);

            int method1 = Request.Method.POST;

            GenericRequest<DirectionsResponse> jsonRequest;
            String url = PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/callGoogleMapDirectionAPI";
            jsonRequest = new GenericRequest<>(null, method1,
                    url, DirectionsResponse.class, requestClass, this::onDirectionsResponse, this::onDirectionsError);
            PhleboApplication.getVolleyQueue().addToRequestQueue(jsonRequest);
        }

    }

    /**
     * The pending flag is cleared first, so a later fix can request again even when this response
     * is ignored because the activity is finishing.
     */
    private void onDirectionsResponse(DirectionsResponse response) {
        isRequestingDirections = false;
        if (response != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                if (response.isSuccess()) {
                    RouteData route = response.getRoute();
                    // A successful response without a route is reported as a failure
                    Objects.requireNonNull(route);
                }
            } catch (Exception e) {
                ToastUtils.showToastMessage(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Clearing the flag lets the next location fix, about a second later, send a fresh request.
     */
    private void onDirectionsError(VolleyError error) {
        isRequestingDirections = false;
        ToastUtils.showToastMessage(getApplicationContext(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private static void onRecenterClick(View s) {
        // Recenter clicks have no effect
    }

    /**
     * The listener reasons are 1 for a gesture, 2 for an API animation and 3 for a developer
     * animation. Reason 3, this activity's own animateCamera, only hides the recenter button. A
     * gesture freezes the automatic camera. Any other reason, such as 2, unfreezes it and shows
     * the button.
     */
    private void onCameraMoveStarted(int i) {
        Logger.info(logTag, "setOnCameraMoveStartedListener : " + i);
        //onCameraMoveStarted: 3 = dev movement
        //onCameraMoveStarted: 1 = user movement

        if (GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION == i) {
            recenterButton.setVisibility(View.GONE);
        } else if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            userMovingCamera = true;

        } else {
            userMovingCamera = false;
            recenterButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateCameraAndMarker() {
        updateCount++;
        Logger.debug(logTag, "updateMarkerPosition called " + updateCount);
        LatLng markerPosition = vehicleMarker.getPosition();
        // The bearing is taken from where the marker is now toward the new fix, so it points in
        // the direction of travel for this step.
        double bearing = BearingCalculator.computeBearing(markerPosition, currentLatLng);

// Animate camera to fit both points
        if (userMovingCamera == false) {
            // The last entry of routePoints is the end of the route, so the camera frames the
            // vehicle and the route's end with cameraPadding pixels of margin.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(markerPosition)
                    .include(routePoints.get(routePoints.size() - 1))
                    .build();
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding)
            );
        }

        animateMarkerTo(currentLatLng);

        rotateMarker((float) bearing);

        // A fix farther than 50 from the path clears isRouteReady, so the next fix fetches fresh
        // directions from the new position.
        boolean isOnRoute = RouteUtils.isLocationOnPath(currentLatLng, routePoints, true, 50);

        if (!isOnRoute) {
            isRouteReady = false;
        }
    }


    /**
     * Moves the marker from its current position to finalPosition over 3000 ms, one frame every 16
     * ms. A call made while an animation runs is ignored rather than queued, so fixes arriving
     * during the 3 s run start no move. The marker then heads for whichever fix comes after the
     * run finishes.
     */
    public void animateMarkerTo(final LatLng finalPosition) {
        if (!isAnimating) {
            Logger.debug(logTag, "updateMarkerPosition called animating");
            isAnimating = true;
            // A no-argument Handler binds to the calling thread's looper; here that is the main
            // thread, which the marker calls require.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final Interpolator interpolator = new AccelerateDecelerateInterpolator();
            final float durationInMs = 1000 * 3;
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator();
            final LatLng startPosition = vehicleMarker.getPosition();

            handler.post(new Runnable() {
                long elapsed;
                float t;
                float v;

                @Override
                public void run() {
                    isAnimating = true;
                    // Calculate progress using interpolator
                    elapsed = SystemClock.uptimeMillis() - start;
                    // Progress fraction: 1500 ms elapsed gives t = 0.5, which the
                    // accelerate-decelerate curve maps to v = 0.5. Early and late frames advance
                    // more slowly than the middle ones.
                    t = elapsed / durationInMs;
                    v = interpolator.getInterpolation(t);

                    LatLng intermediatePosition = latLngInterpolator.interpolate(
                            v, startPosition,
                            finalPosition
                    );

                    vehicleMarker.setPosition(intermediatePosition);

                    // Repeat till progress is complete.
                    if (t < 1) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        // Cleared only once t reaches 1, which lets the next call start a new
                        // move.
                        isAnimating = false;
                    }
                }
            });
        }
    }

    /**
     * Blends from the marker's current rotation to angle over 1000 ms. A call made while a
     * rotation is running returns at once, and its angle is dropped.
     */
    public void rotateMarker(final float angle) {
        if (isRotating) {
            Logger.debug(logTag, "rotateMarkerV1 marker already rotating - RETURN");
            return;
        }
        final float startRotation = vehicleMarker.getRotation();
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    if (vehicleMarker == null) return;
                    float t = animation.getAnimatedFraction();
                    // Linear blend by the eased fraction: start 10 and angle 90 at t = 0.5 give
                    // 50. A blended value below -180 is halved, so -200 becomes -100.
                    double rotation = (t * angle + (1 - t) * startRotation);
                    vehicleMarker.setRotation((float) ((-rotation > 180) ? rotation / 2 : rotation));
                } catch (Exception e) {

                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isRotating is set when the animator actually starts and cleared on both end and
                // cancel, so a cancelled rotation does not block later ones.
                isRotating = true;
                Logger.info(logTag, "rotateMarkerV1 rotation started");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRotating = false;
                Logger.info(logTag, "rotateMarkerV1 rotation end");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isRotating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isRotating = true;
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
    }


    @Override
    protected void initNavigationAndActionBar() {

        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Labcare Route Map");

        Logger.info(logTag, "initNavigationAndActionBar");


        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_maps);

        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        recenterButton = findViewById(R.id.id_recenter_button);
        routePolylines = new ArrayList<>();

        appContext = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no destination, so the screen closes immediately.
        if (bundle == null) {
            finish();
            return;
        }

        address = bundle.getString("address");

        String latitude = bundle.getString("latitude");
        String longitude = bundle.getString("longitude");
        bookingId = bundle.getString("booking_id");
        // The latitude and longitude extras are strings; a missing or non-numeric value makes
        // parseDouble throw here.
        destination = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

        // The client is created here, but updates start only in onMapReady, after googleMap
        // exists.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        initNavigationAndActionBar();

        Logger.info(logTag, "mapFragment : " + mapFragment);

        if (mapFragment == null) {

            new CameraPosition.Builder()
                    .target(new LatLng(20.5937, 78.9629)) // India
                    .zoom(4)
                    .build();
            // The map comes from the layout's fragment, and onMapReady is called back once the
            // GoogleMap is available.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            Logger.info(logTag, "mapFragment.getMapAsync(this); ");
        }

        // Keeps the display on while this screen is shown, so the route stays visible while
        // driving.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Forcing isRouteReady false makes refreshRoute request directions. This is skipped before
        // the first fix because requestDirections reads lastLocation.
        findViewById(R.id.id_reroute_button).setOnClickListener(new ClickListenerWrapper(view -> {
            isRouteReady = false;
            if (lastLocation != null) {
                refreshRoute();
            }
        }));

        recenterButton.setOnClickListener(new ClickListenerWrapper(v -> onRecenterClick(v)));

        mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity().getApplicationContext(), R.raw.mapstyle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the callback so fixes stop reaching a destroyed activity; the null check inside
        // covers a finish() in onCreate that ran before the client was created.
        stopLocationUpdates();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.info(logTag, "onMapReady() : ");
        this.googleMap = googleMap;

        googleMap.setMapStyle(mapStyle); //on map ready set default map style
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.setTrafficEnabled(false);
        googleMap.setIndoorEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // Rotate and tilt gestures are off, which leaves pan and pinch zoom; heading is shown by
        // the marker's rotation instead.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);

        googleMap.addMarker(new MarkerOptions()
                .position(destination)
                .title(bookingId + " " + address)
                .icon(createMarkerIcon(this, R.drawable.ic_marker)));

        // Centres on the destination at once, then animates the zoom to street level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(destination));

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));


        //set up locationRequest it will receive location update every second
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requested only now, so every fix finds googleMap set. Looper.myLooper() delivers the
        // callback on this thread, the main one, where the marker and camera calls run.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

        googleMap.setOnCameraMoveStartedListener(i -> onCameraMoveStarted(i));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's back arrow behaves like the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

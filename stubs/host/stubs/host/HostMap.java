// Stand-in for Google's map renderer on the Robolectric host. The Maps SDK draws through the Play
// Services app, which a phone has and the host lacks; these shadows of the SDK's MapView, GoogleMap,
// UiSettings and CameraUpdateFactory hand the app a map once its view is created and keep what the
// app draws on it (markers, lines, camera, padding, gestures) so runs and tests can read it; a drag
// on the map view moves the camera as the SDK's own surface does. Nothing is painted. Named in
// robolectric.properties.
package stubs.host;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class HostMap {
    private HostMap() {}

    /**
     * The map view: its map is ready once the view is created, as the SDK's is after onCreate, on a
     * surface that takes the view's touches. Keeps the lifecycle calls it gets.
     */
    @Implements(MapView.class)
    public static class View extends ShadowViewGroup {
        private GoogleMap map;
        private final List<OnMapReadyCallback> waiting = new ArrayList<>();
        public final List<String> lifecycle = new ArrayList<>();

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            if (map != null) callback.onMapReady(map); else waiting.add(callback);
        }

        @Implementation
        protected void onCreate(Bundle state) {
            lifecycle.add("onCreate");
            map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
            Map drawn = Shadow.extract(map);
            android.view.View surface = new android.view.View(realViewGroup.getContext());
            surface.setOnTouchListener((v, event) -> drawn.touch(event));
            realViewGroup.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (OnMapReadyCallback callback : waiting) callback.onMapReady(map);
            waiting.clear();
        }

        @Implementation protected void onStart() { lifecycle.add("onStart"); }
        @Implementation protected void onResume() { lifecycle.add("onResume"); }
        @Implementation protected void onPause() { lifecycle.add("onPause"); }
        @Implementation protected void onStop() { lifecycle.add("onStop"); }
        @Implementation protected void onSaveInstanceState(Bundle state) { lifecycle.add("onSaveInstanceState"); }
        @Implementation protected void onLowMemory() { lifecycle.add("onLowMemory"); }
        @Implementation protected void onDestroy() { lifecycle.add("onDestroy"); }
    }

    /** The map: keeps what is drawn and where the camera is; a camera move ends idle at once. */
    @Implements(GoogleMap.class)
    public static class Map {
        public final List<MarkerOptions> markers = new ArrayList<>();
        public final List<PolylineOptions> polylines = new ArrayList<>();
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
        /** The bounds the last camera move framed, null when it went to a point or was dragged. */
        public LatLngBounds bounds;
        /** The bottom padding the last framing of bounds kept clear. */
        public int boundsBottomPadding;
        public int topPadding;
        public int bottomPadding;
        private final UiSettings ui = ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettingsDelegate.class, null));
        private GoogleMap.OnCameraIdleListener onCameraIdle;
        private GoogleMap.OnCameraMoveStartedListener onCameraMoveStarted;
        private float lastX;
        private float lastY;
        private boolean dragging;

        @Implementation protected void __constructor__(IGoogleMapDelegate delegate) {}

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            markers.add(options);
            return null;
        }

        @Implementation
        protected Polyline addPolyline(PolylineOptions options) {
            polylines.add(options);
            return null;
        }

        @Implementation
        protected void clear() {
            markers.clear();
            polylines.clear();
        }

        @Implementation protected void moveCamera(CameraUpdate update) { move(update); }
        @Implementation protected void animateCamera(CameraUpdate update) { move(update); }
        @Implementation protected CameraPosition getCameraPosition() { return camera; }
        @Implementation protected UiSettings getUiSettings() { return ui; }
        @Implementation protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) { onCameraIdle = listener; }
        @Implementation protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {}
        @Implementation protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) { onCameraMoveStarted = listener; }

        @Implementation
        protected void setPadding(int left, int top, int right, int bottom) {
            topPadding = top;
            bottomPadding = bottom;
        }

        private void move(CameraUpdate update) {
            Camera.Move move = Camera.MOVES.get(update);
            bounds = move.bounds;
            if (bounds != null) boundsBottomPadding = bottomPadding;
            camera = new CameraPosition(move.target != null ? move.target : camera.target, move.zoom != null ? move.zoom : camera.zoom, 0f, 0f);
            if (onCameraIdle != null) onCameraIdle.onCameraIdle();
        }

        /** A touch on the map's surface: with gestures on, a drag moves the camera by as many pixels. */
        boolean touch(MotionEvent event) {
            if (!Shadow.<Ui>extract(ui).gesturesEnabled) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    dragging = true;
                    double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
                    LatLng target = new LatLng(camera.target.latitude + (event.getY() - lastY) * degreesPerPixel,
                        camera.target.longitude - (event.getX() - lastX) * degreesPerPixel);
                    camera = new CameraPosition(target, camera.zoom, 0f, 0f);
                    bounds = null;
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && onCameraIdle != null) onCameraIdle.onCameraIdle();
                    break;
                default:
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }

    /** The map's settings: gestures on or off. */
    @Implements(UiSettings.class)
    public static class Ui {
        public boolean gesturesEnabled = true;

        @Implementation protected void setAllGesturesEnabled(boolean enabled) { gesturesEnabled = enabled; }
    }

    /** The camera moves the app asks for, made without the SDK's engine. */
    @Implements(CameraUpdateFactory.class)
    public static class Camera {
        static final WeakHashMap<CameraUpdate, Move> MOVES = new WeakHashMap<>();

        static final class Move {
            final LatLng target;
            final Float zoom;
            final LatLngBounds bounds;

            Move(LatLng target, Float zoom, LatLngBounds bounds) {
                this.target = target;
                this.zoom = zoom;
                this.bounds = bounds;
            }
        }

        @Implementation protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return update(new Move(target, zoom, null)); }
        @Implementation protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) { return update(new Move(bounds.getCenter(), null, bounds)); }
        @Implementation protected static CameraUpdate zoomTo(float zoom) { return update(new Move(null, zoom, null)); }

        private static CameraUpdate update(Move move) {
            CameraUpdate update = ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(move)));
            MOVES.put(update, move);
            return update;
        }
    }
}

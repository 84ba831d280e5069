/*
 * Shows a Google Map with zone polygons coloured by zone, and tapping a polygon shows a toast
 * naming its zone. onCreateView binds the MapView and starts it. When getMapAsync delivers the
 * map, the camera is placed, the polygons are drawn into three per-zone lists, and a click
 * listener searches those lists. The fragment passes its own lifecycle calls on to the MapView.
 * The host must implement OnFragmentInteractionListener, which onResume uses to set the screen
 * title and back navigation.
 */
package pl.raldeza.androidmobill.main.views_presenters.map_zones;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Arrays;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.utils.parking.MapZonesLatLngs;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;

public class MapZonesFragment extends Fragment {

    /**
     * Host context, cast in onAttach and set back to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.mapView)
    protected MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Polygons for one zone, kept so the click listener can map a tapped polygon back to its zone;
     * nothing here ever clears them.
     */
    private ArrayList<Polygon> polygonsA = new ArrayList<>();
    private ArrayList<Polygon> polygonsB = new ArrayList<>();
    private ArrayList<Polygon> polygonsC = new ArrayList<>();

    public MapZonesFragment() {
    }

    public static MapZonesFragment newInstance() {
        return new MapZonesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_zones, container, false);
        ButterKnife.bind(this, rootView);
        // initializeMap uses mMapView, so ButterKnife must bind the views first.
        initializeMap(savedInstanceState);
        return rootView;
    }

    private void initializeMap(Bundle savedInstanceState) {
        // A failure here is only logged, and map setup carries on.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MapView needs the host's lifecycle passed to it; it gets the saved state, then onResume
        // starts it at once.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // The callback runs later with the ready map; its parameter shadows the field, so the
        // field is written through MapZonesFragment.this.
        mMapView.getMapAsync(googleMap -> {
            MapZonesFragment.this.googleMap = googleMap;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(51.107718, 17.038743), 13);
            MapZonesFragment.this.googleMap.moveCamera(cameraUpdate);
            // Zones are drawn before the permission check, so they appear even when location
            // access is denied.
            drawPolygons();
            // The my-location layer is skipped only when both fine and coarse are missing; either
            // one is enough to enable it, and no permission is requested here.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            MapZonesFragment.this.googleMap.setMyLocationEnabled(true);
        });
    }

    /**
     * Draws nine zone outlines: one with zone 1 (A), three with zone 2 (B) and five with zone 3
     * (C). The click listener is set once, after all of them are added.
     */
    private void drawPolygons() {
        drawPolygons(MapZonesLatLngs.strefa_A_I, 1);
        drawPolygons(MapZonesLatLngs.strefa_B_II, 2);
        drawPolygons(MapZonesLatLngs.strefa_B_III, 2);
        drawPolygons(MapZonesLatLngs.strefa_B_IV, 2);
        drawPolygons(MapZonesLatLngs.strefa_C_V, 3);
        drawPolygons(MapZonesLatLngs.strefa_C_VI, 3);
        drawPolygons(MapZonesLatLngs.strefa_C_IX, 3);
        drawPolygons(MapZonesLatLngs.strefa_C_XII, 3);
        drawPolygons(MapZonesLatLngs.strefa_C_XIII, 3);
        // contains tests Polygon equality; a polygon found in none of the lists produces no toast.
        googleMap.setOnPolygonClickListener(polygon -> {
            if (polygonsA.contains(polygon)) {
                Toast.makeText(getActivity(), "Strefa A", Toast.LENGTH_SHORT).show();
            } else if (polygonsB.contains(polygon)) {
                Toast.makeText(getActivity(), "Strefa B", Toast.LENGTH_SHORT).show();
            } else if (polygonsC.contains(polygon)) {
                Toast.makeText(getActivity(), "Strefa C", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the outline in array order, then styles it and files it by whichZone (1, 2 or 3 for A,
     * B or C). Any other value leaves the polygon on the map in its default style, not clickable
     * and in no list.
     */
    private void drawPolygons(LatLng[] latLngs, int whichZone) {
        Polygon polygon = googleMap.addPolygon(new PolygonOptions().addAll(Arrays.asList(latLngs)));
        // Cuts the current stroke width to a fifth, e.g. 10 becomes 2.
        polygon.setStrokeWidth(polygon.getStrokeWidth() / 5);

        // Fill colours are ARGB with alpha 0x7F, about half transparent: red for A, green for B,
        // blue for C.
        switch (whichZone) {
            case 1:
                polygon.setFillColor(0x7FFF0000);
                // Polygons are not clickable by default, so without this the click listener never
                // fires for them.
                polygon.setClickable(true);
                polygonsA.add(polygon);
                break;
            case 2:
                polygon.setFillColor(0x7F00FF00);
                polygon.setClickable(true);
                polygonsB.add(polygon);
                break;
            case 3:
                polygon.setFillColor(0x7F0000FF);
                polygon.setClickable(true);
                polygonsC.add(polygon);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Tells the host which title resource this screen uses and turns on back navigation in the
        // toolbar.
        mListener.setCurrentFragment(R.string.fragment_map_zones, false);
        mListener.setBackNavigationForToolbar(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails fast at attach time if the host does not implement the listener.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, destroy and low-memory calls are passed on to the MapView, as its API requires.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
    }
}

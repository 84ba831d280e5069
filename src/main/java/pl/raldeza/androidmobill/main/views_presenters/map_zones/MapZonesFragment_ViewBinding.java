/*
 * Puts the layout's map view into a MapZonesFragment's mMapView field when constructed, and clears
 * it again on unbind, which works only once.
 */
package pl.raldeza.androidmobill.main.views_presenters.map_zones;

import com.google.android.gms.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class MapZonesFragment_ViewBinding<T extends MapZonesFragment> implements Unbinder {
  protected T target;

  public MapZonesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMapView = finder.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;

    this.target = null;
  }
}

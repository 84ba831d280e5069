/*
 * Hooks MapZonesFragment into ButterKnife by building a MapZonesFragment_ViewBinding for it and
 * returning that as the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.map_zones;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapZonesFragment_ViewBinder implements ViewBinder<MapZonesFragment> {
  @Override
  public Unbinder bind(Finder finder, MapZonesFragment target, Object source) {
    return new MapZonesFragment_ViewBinding<>(target, finder, source);
  }
}

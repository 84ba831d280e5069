/*
 * Lets ButterKnife bind BeaconListFragment; each bind call creates a new
 * BeaconListFragment_ViewBinding for the given target and source.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BeaconListFragment_ViewBinder implements ViewBinder<BeaconListFragment> {
  @Override
  public Unbinder bind(Finder finder, final BeaconListFragment target, Object source) {
    return new BeaconListFragment_ViewBinding<>(target, finder, source);
  }
}

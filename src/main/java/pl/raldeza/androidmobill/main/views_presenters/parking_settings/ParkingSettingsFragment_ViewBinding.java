/*
 * Puts the layout's settings list into a ParkingSettingsFragment's expandableListView field when
 * constructed, and clears it on unbind; the binding keeps the fragment only until unbind.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class ParkingSettingsFragment_ViewBinding<T extends ParkingSettingsFragment> implements Unbinder {
  protected T target;

  public ParkingSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.expandableListView = finder.findRequiredViewAsType(source, R.id.expandableListViewSettings, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandableListView = null;

    this.target = null;
  }
}

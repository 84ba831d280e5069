/*
 * Finds the expandable list and the two switches by id in the source and stores them in the
 * settings fragment's fields; unbind sets them back to null.
 */
package pl.raldeza.androidmobill.main.views_presenters.settings;

import android.support.v7.widget.SwitchCompat;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  public SettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has a different type, and the error
    // names the field.
    target.expandableListView = finder.findRequiredViewAsType(source, R.id.expandableListViewSettings, "field 'expandableListView'", ExpandableListView.class);
    target.switchCompatBluetooth = finder.findRequiredViewAsType(source, R.id.switchBluetooth, "field 'switchCompatBluetooth'", SwitchCompat.class);
    target.switchCompatGPS = finder.findRequiredViewAsType(source, R.id.switchLocalisation, "field 'switchCompatGPS'", SwitchCompat.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandableListView = null;
    target.switchCompatBluetooth = null;
    target.switchCompatGPS = null;

    this.target = null;
  }
}

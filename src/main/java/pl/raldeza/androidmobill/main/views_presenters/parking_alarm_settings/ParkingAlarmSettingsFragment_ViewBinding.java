/*
 * Looks up the fragment's list and button views in the source, assigns them to the fragment's
 * fields, and wires the two buttons' clicks to pickCustomMP3 and onClickSave. The clickable views
 * are kept in their own fields so unbind can detach the listeners and null every reference. A
 * second call to unbind throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class ParkingAlarmSettingsFragment_ViewBinding<T extends ParkingAlarmSettingsFragment> implements Unbinder {
  protected T target;

  private View view2131296334;

  private View view2131296348;

  public ParkingAlarmSettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired calls fail when an id is missing from the layout, and the quoted text names
    // the field or method that needed it.
    target.listViewAlarms = finder.findRequiredViewAsType(source, R.id.listViewAlarms, "field 'listViewAlarms'", ListView.class);
    view = finder.findRequiredView(source, R.id.buttonCustomRingtone, "field 'buttonCustomRingtone' and method 'pickCustomMP3'");
    target.buttonCustomRingtone = finder.castView(view, R.id.buttonCustomRingtone, "field 'buttonCustomRingtone'", Button.class);
    view2131296334 = view;
    // DebouncingOnClickListener forwards clicks through doClick and filters out rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.pickCustomMP3();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSave, "method 'onClickSave'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listViewAlarms = null;
    target.buttonCustomRingtone = null;

    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;

    this.target = null;
  }
}

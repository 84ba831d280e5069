/*
 * Binds the fragment's map view, route list, loading container and two text views from the source
 * hierarchy into the target's fields, and wires four image views to the target's walk, bike, car
 * and bus handlers through debouncing click listeners. The constructor performs every lookup.
 * unbind reverses that work by nulling the fields and detaching the listeners. unbind may run only
 * once: a second call finds the target cleared and throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.gms.maps.MapView;

import pl.raldeza.androidmobill.R;

public class TravelPlanningMapFragment_ViewBinding<T extends TravelPlanningMapFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept only so that unbind can detach their listeners later.
   */
  private View viewWalking;

  private View viewBike;

  private View viewCar;

  private View viewBus;

  public TravelPlanningMapFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mMapView = finder.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.recyclerViewRoute = finder.findRequiredViewAsType(source, R.id.recyclerViewRoute, "field 'recyclerViewRoute'", RecyclerView.class);
    target.mainContainerLoading = finder.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainerLoading'", LinearLayout.class);
    target.textViewLoading = finder.findRequiredViewAsType(source, R.id.textViewLoading, "field 'textViewLoading'", TextView.class);
    target.textViewWarningMessage = finder.findRequiredViewAsType(source, R.id.textViewWarningMessage, "field 'textViewWarningMessage'", TextView.class);
    // The description string names the handler method that this view is required for.
    view = finder.findRequiredView(source, R.id.imageViewWalking, "method 'onWalkClicked'");
    viewWalking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalkClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewBike, "method 'onBikeClicked'");
    viewBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBikeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewCar, "method 'onCarClicked'");
    viewCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewBus, "method 'onBusClicked'");
    viewBus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBusClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.recyclerViewRoute = null;
    target.mainContainerLoading = null;
    target.textViewLoading = null;
    target.textViewWarningMessage = null;

    // Detaching the listeners drops the anonymous classes, which hold the target through the
    // captured constructor parameter.
    viewWalking.setOnClickListener(null);
    viewWalking = null;
    viewBike.setOnClickListener(null);
    viewBike = null;
    viewCar.setOnClickListener(null);
    viewCar = null;
    viewBus.setOnClickListener(null);
    viewBus = null;

    // The target is cleared last, and this makes any later unbind call hit the check above.
    this.target = null;
  }
}

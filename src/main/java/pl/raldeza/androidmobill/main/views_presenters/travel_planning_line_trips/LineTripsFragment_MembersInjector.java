/*
 * Sets the fragment's presenter field with one presenter taken from the provider on each call.
 * injectMembers rejects a null fragment, while the static helper makes the same assignment without
 * that check.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineTripsFragment_MembersInjector implements MembersInjector<LineTripsFragment> {
  private final Provider<LineTripsPresenter> lineTripsPresenterProvider;

  public LineTripsFragment_MembersInjector(
      Provider<LineTripsPresenter> lineTripsPresenterProvider) {  
    this.lineTripsPresenterProvider = lineTripsPresenterProvider;
  }

  public static MembersInjector<LineTripsFragment> create(Provider<LineTripsPresenter> lineTripsPresenterProvider) {  
    return new LineTripsFragment_MembersInjector(lineTripsPresenterProvider);
  }

  @Override
  public void injectMembers(LineTripsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible, which is what lets this class, in the same package, assign it
    // directly.
    instance.lineTripsPresenter = lineTripsPresenterProvider.get();
  }

  public static void injectLineTripsPresenter(
      LineTripsFragment instance, Provider<LineTripsPresenter> lineTripsPresenterProvider) {
    instance.lineTripsPresenter = lineTripsPresenterProvider.get();
  }
}

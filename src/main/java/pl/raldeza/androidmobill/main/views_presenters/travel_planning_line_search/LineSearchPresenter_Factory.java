/*
 * Dagger factory creating a LineSearchPresenter on each get call from the fragment the provider
 * returns.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineSearchPresenter_Factory implements Factory<LineSearchPresenter> {
  private final Provider<LineSearchFragment> lineSearchFragmentProvider;

  public LineSearchPresenter_Factory(Provider<LineSearchFragment> lineSearchFragmentProvider) {
    this.lineSearchFragmentProvider = lineSearchFragmentProvider;
  }

  @Override
  public LineSearchPresenter get() {
    // No caching: each call builds a new presenter, which in turn creates its own adapter and
    // empty route list.
    return new LineSearchPresenter(lineSearchFragmentProvider.get());
  }

  public static Factory<LineSearchPresenter> create(Provider<LineSearchFragment> lineSearchFragmentProvider) {
    return new LineSearchPresenter_Factory(lineSearchFragmentProvider);
  }
}

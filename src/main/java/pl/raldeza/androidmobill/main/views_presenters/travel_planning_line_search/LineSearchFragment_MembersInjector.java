/*
 * Dagger members injector that fills a LineSearchFragment's lineSearchPresenter field from a
 * provider, fetching a value on each call.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LineSearchFragment_MembersInjector implements MembersInjector<LineSearchFragment> {
  private final Provider<LineSearchPresenter> lineSearchPresenterProvider;

  public LineSearchFragment_MembersInjector(Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    this.lineSearchPresenterProvider = lineSearchPresenterProvider;
  }

  @Override
  public void injectMembers(LineSearchFragment instance) {
    // A null fragment is rejected with an explicit NullPointerException instead of failing on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lineSearchPresenter = lineSearchPresenterProvider.get();
  }

  public static MembersInjector<LineSearchFragment> create(Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    return new LineSearchFragment_MembersInjector(lineSearchPresenterProvider);
  }

  /**
   * Static variant that sets the same field without the null check, for callers holding only a
   * provider.
   */
  public static void injectLineSearchPresenter(LineSearchFragment instance, Provider<LineSearchPresenter> lineSearchPresenterProvider) {
    instance.lineSearchPresenter = lineSearchPresenterProvider.get();
  }
}

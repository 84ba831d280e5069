/*
 * Dagger module supplying the LineSearchFragment passed to its constructor, which
 * LineSearchPresenter receives through its injected constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.Provides;

@dagger.Module
class LineSearchPresenterModule {

    private LineSearchFragment lineSearchFragment;

    LineSearchPresenterModule(LineSearchFragment lineSearchFragment) {
        this.lineSearchFragment = lineSearchFragment;
    }

    @Provides
    LineSearchFragment provideLineSearchFragment() {
        return lineSearchFragment;
    }
}

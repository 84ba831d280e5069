/*
 * Dagger component, marked FragmentScoped, whose one method injects objects from
 * LineSearchPresenterModule into a LineSearchFragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = LineSearchPresenterModule.class)
interface LineSearchComponent {

    void inject(LineSearchFragment lineSearchFragment);
}

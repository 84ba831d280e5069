/*
 * Declares the injection entry point that fills a BottomBarFragment's fields from
 * BottomBarPresenterModule, under the fragment-level scope annotation.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

/**
 * Component that connects presenter with fragment
 */

@FragmentScoped
@Component(modules = BottomBarPresenterModule.class)
public interface BottomBarComponent {
    void inject(BottomBarFragment fragment);
}

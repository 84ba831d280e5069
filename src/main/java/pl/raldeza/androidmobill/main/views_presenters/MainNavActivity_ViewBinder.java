/*
 * Butter Knife entry point for MainNavActivity. It creates a MainNavActivity_ViewBinding, which
 * looks up the activity's views at once, and returns it as the Unbinder that later clears them.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link ViewBinder} for {@link MainNavActivity}.
 */
public final class MainNavActivity_ViewBinder
        implements ViewBinder<MainNavActivity> {
    @Override
    public Unbinder bind(final Finder finder, final MainNavActivity target, final Object source) {
        return new MainNavActivity_ViewBinding<>(target, finder, source);
    }
}

/*
 * Supplies the fragment given to its constructor, so the presenter built by this component
 * receives that same fragment instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.Provides;

@dagger.Module
public class RegulationsPresenterModule {

    private RegulationsFragment regulationsFragment;


    public RegulationsPresenterModule(RegulationsFragment regulationsFragment) {
        this.regulationsFragment = regulationsFragment;
    }

    @Provides
    RegulationsFragment provideRegulationsFragment() {
        return regulationsFragment;
    }

}

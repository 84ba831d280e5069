/*
 * Supplies the fragment passed to its constructor to the dependency graph, so the presenter
 * receives the same fragment that built the component.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.Module;
import dagger.Provides;

@Module
public class RegulationsWrapperPresenterModule {

    private RegulationsWrapperFragment regulationsWrapperFragment;

    public RegulationsWrapperPresenterModule(RegulationsWrapperFragment regulationsWrapperFragment) {
        this.regulationsWrapperFragment = regulationsWrapperFragment;
    }

    @Provides
    RegulationsWrapperFragment provideRegulationsWrapperFragment() {
        return regulationsWrapperFragment;
    }
}

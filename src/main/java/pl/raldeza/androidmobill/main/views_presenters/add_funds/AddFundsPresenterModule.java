package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to provide the view to the Presenter.
 */
@Module
public class AddFundsPresenterModule {

    /**
     * Holds the fragment passed in, so the presenter gets the same instance that is being
     * injected.
     */
    private AddFundsFragment addFundsFragment;

    public AddFundsPresenterModule(AddFundsFragment addFundsFragment) {
        this.addFundsFragment = addFundsFragment;
    }

    @Provides
    AddFundsFragment provideAddFundsFragment() {
        return addFundsFragment;
    }

}

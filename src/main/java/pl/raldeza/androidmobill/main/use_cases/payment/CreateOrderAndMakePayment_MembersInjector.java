/*
 * Supplies the retrofit field of CreateOrderAndMakePayment from a Provider. injectMembers throws
 * NullPointerException for a null instance, then assigns a fresh provider.get() result. create
 * wraps a provider in a new injector. injectRetrofit performs the same assignment without the null
 * check.
 */
package pl.raldeza.androidmobill.main.use_cases.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CreateOrderAndMakePayment_MembersInjector implements MembersInjector<CreateOrderAndMakePayment> {
    private final Provider<Retrofit> retrofitProvider;

    public CreateOrderAndMakePayment_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public void injectMembers(CreateOrderAndMakePayment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.retrofit = retrofitProvider.get();
    }

    public static MembersInjector<CreateOrderAndMakePayment> create(Provider<Retrofit> retrofitProvider) {
        return new CreateOrderAndMakePayment_MembersInjector(retrofitProvider);
    }

    public static void injectRetrofit(CreateOrderAndMakePayment instance, Provider<Retrofit> retrofitProvider) {
        instance.retrofit = retrofitProvider.get();
    }
}

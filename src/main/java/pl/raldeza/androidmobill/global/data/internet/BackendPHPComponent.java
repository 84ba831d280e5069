/*
 * Dagger component that supplies the bindings of BackendPHPModule to six use-case classes from the
 * payment, points-of-sale and sold-tickets packages. A caller builds one instance and passes each
 * use case to the matching inject overload, which fills in that use case's injected members.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.use_cases.CreateOrder;
import pl.raldeza.androidmobill.main.use_cases.payment.CreateOrderAndMakePayment;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.CheckPointOfSale;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetCompanies;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTickets;

@Singleton
@Component(modules = {BackendPHPModule.class})
public interface BackendPHPComponent {
    void inject(CreateOrder createOrder);
    void inject(GetSoldTickets useCase);
    void inject(CreateOrderAndMakePayment createOrderAndMakePayment);
    void inject(GetPointOfSale useCase);
    void inject(GetCompanies useCase);
    void inject(CheckPointOfSale checkPointOfSale);
}

package pl.raldeza.androidmobill.main.models.point_of_sale;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponseCompanyExtras;

/**
 * A company's preset extra (a button with a label whose description is sent as the point-of-sale
 * number): the server's ResponseCompanyExtras, kept with the company in a Bundle.
 */
public class CompanyExtras extends ResponseCompanyExtras {

    public CompanyExtras(String description, String label) {
        // Adds no state; it gives the screens a type of their own.
        super(description, label);
    }
}

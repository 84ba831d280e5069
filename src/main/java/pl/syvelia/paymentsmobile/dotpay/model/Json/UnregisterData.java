/*
 * Holds four string identifiers describing an unregister request, each with a plain getter and
 * setter and no other logic. Unlike the neighbouring model classes it has no DatabaseField
 * annotations or database id, and nothing here checks or converts the values.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class UnregisterData  
{
	private String credit_card_id;
	private String credit_card_customer_id;
	private String unregister_type;
	private String id;
	
	public String getCredit_card_id() {
		return credit_card_id;
	}
	
	public void setCredit_card_id(String credit_card_id) {
		this.credit_card_id = credit_card_id;
	}

	public String getCredit_card_customer_id() {
		return credit_card_customer_id;
	}

	public void setCredit_card_customer_id(String credit_card_customer_id) {
		this.credit_card_customer_id = credit_card_customer_id;
	}

	public String getUnregister_type() {
		return unregister_type;
	}

	public void setUnregister_type(String unregister_type) {
		this.unregister_type = unregister_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

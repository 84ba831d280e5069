/*
 * Holds one payment record that ORMLite stores as a table row and that Gson fills from JSON,
 * keeping amounts, rates and the creation time as raw strings. Typed views are worked out on
 * demand. getAmount parses the amount string. The date getters parse creation_datetime and store
 * their results in year, dayAndMonth and paymentDate, which getYearMonthDay, toString, equals and
 * hashCode then read. The status string is mapped to a StateType by a case-insensitive match, and
 * a static twin does the same mapping for any string.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class PaymentResult  extends Result {
	/**
	 * ORMLite assigns this id on insert. With allowGeneratedIdInsert, a non-zero id already set
	 * through setDbId is used instead of a generated one.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private long dbId;
	@DatabaseField
	private String amount;
	@DatabaseField
	private String currency;
	@DatabaseField
	private String money;
	@DatabaseField
	private String original_amount;
	@DatabaseField
	private String original_currency;
	@DatabaseField
	private String original_money;
	@DatabaseField
	private Boolean is_exchanged = false;
	@DatabaseField
	private String exchange;
	@DatabaseField
	private String exchange_reverse;
	@DatabaseField
	private String exchange_rate;

	@DatabaseField
	private String status;
	@DatabaseField
	private String type;

	@DatabaseField
	private String status_i18n;
	@DatabaseField
	private String type_i18n;
	@DatabaseField
	private String token;
	@DatabaseField
	private String number;
	@DatabaseField
	private String description;
	@DatabaseField
	private String additional_info_text;
	@DatabaseField
	private String additional_info_html;
	/**
	 * Eager foreign collections are loaded together with the parent row. The empty ArrayList keeps
	 * the getter non-null for an object built in memory.
	 */
	@ForeignCollectionField(eager=true)
	private Collection<AdditionalInfoParam> additionalInfoParams = new ArrayList<AdditionalInfoParam>();
	@ForeignCollectionField(eager=true)
	private Collection<RelatedOperation> related_operations = new ArrayList<RelatedOperation>();
	
	/**
	 * Not a column. Only getYear and getPaymentDate fill it from creation_datetime, so it stays
	 * null until one of them parses successfully.
	 */
	private Date paymentDate;

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}

	/**
	 * Parses the stored string on every call. A null amount throws NullPointerException and
	 * non-numeric text throws NumberFormatException, so use getStringAmount when the raw text is
	 * enough.
	 */
	public Double getAmount() {
		return Double.parseDouble(amount);
	}

	public String getStringAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOriginal_amount() {
		return original_amount;
	}

	public void setOriginal_amount(String original_amount) {
		this.original_amount = original_amount;
	}

	public String getOriginal_currency() {
		return original_currency;
	}

	public void setOriginal_currency(String original_currency) {
		this.original_currency = original_currency;
	}

	public String getOriginal_money() {
		return original_money;
	}

	public void setOriginal_money(String original_money) {
		this.original_money = original_money;
	}

	public Boolean getIs_exchanged() {
		return is_exchanged;
	}

	public void setIs_exchanged(Boolean is_exchanged) {
		this.is_exchanged = is_exchanged;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getExchange_reverse() {
		return exchange_reverse;
	}

	public void setExchange_reverse(String exchange_reverse) {
		this.exchange_reverse = exchange_reverse;
	}

	public String getExchange_rate() {
		return exchange_rate;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_i18n() {
		return type_i18n;
	}

	public void setType_i18n(String type_i18n) {
		this.type_i18n = type_i18n;
	}

	public String getStatus_i18n() {
		return status_i18n;
	}

	public void setStatus_i18n(String status_i18n) {
		this.status_i18n = status_i18n;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAdditional_info_text() {
		return additional_info_text;
	}

	public void setAdditional_info_text(String additional_info_text) {
		this.additional_info_text = additional_info_text;
	}

	public String getAdditional_info_html() {
		return additional_info_html;
	}

	public void setAdditional_info_html(String additional_info_html) {
		this.additional_info_html = additional_info_html;
	}

	public Collection<AdditionalInfoParam> getAdditionalInfoParams() {
		return additionalInfoParams;
	}

	public void setAdditionalInfoParams(Collection<AdditionalInfoParam> additionalInfoParams) {
		this.additionalInfoParams = additionalInfoParams;
	}

	public Collection<RelatedOperation> getRelated_operations() {
		return related_operations;
	}

	public void setRelated_operations(Collection<RelatedOperation> related_operations) {
		this.related_operations = related_operations;
	}

	@DatabaseField
	private String control;

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	/**
	 * Starts true, while is_exchanged and isTransactionInterrupted start false.
	 */
	@DatabaseField
	private Boolean hasTransactionInfo = true;

	public String getRecipientId() {
		return RecipientId;
	}

	public void setRecipientId(String recipientId) {
		RecipientId = recipientId;
	}

	/**
	 * isTransactionInterrupted() unboxes this to a primitive, so a null value would throw
	 * NullPointerException there.
	 */
	@DatabaseField
	private Boolean isTransactionInterrupted = false;
	/**
	 * Public and capitalised; getRecipientId and setRecipientId read and write it directly.
	 */
	@DatabaseField
    public String RecipientId;
	/**
	 * The date getters expect the form yyyy-MM-dd'T'HH:mm:ss. Text in any other form makes them
	 * log the error and return their previous cached value.
	 */
	@DatabaseField
	private String creation_datetime;
	
	@DatabaseField
	private String paymentLanguage;

	/**
	 * Gson reads the JSON key credit_card_info into this field. It is not a column, so it is not
	 * saved with the row.
	 */
	@SerializedName("credit_card_info")
	private CreditCardInfo mCredit_cardInfo;

	public Boolean isHasTransactionInfo() {
		return hasTransactionInfo;
	}

	public void setHasTransactionInfo(Boolean hasTransactionInfo) {
		this.hasTransactionInfo = hasTransactionInfo;
	}

	public String getCreation_datetime() {
		return creation_datetime;
	}

	public void setCreation_datetime(String creation_datetime) {
		this.creation_datetime = creation_datetime;
	}
	public String getPaymentLanguage() {
		return paymentLanguage;
	}

	public void setPaymentLanguage(String paymentLanguage) {
		this.paymentLanguage = paymentLanguage;
	}

	public boolean isTransactionInterrupted() {
		return isTransactionInterrupted;
	}

	public void setIsTransactionInterrupted(boolean isTransactionInterrupted) {
		this.isTransactionInterrupted = isTransactionInterrupted;
	}
	public CreditCardInfo getCreditCardInfo() {
		return mCredit_cardInfo;
	}

	public void setCreditCardInfo(CreditCardInfo mCredit_cardInfo) {
		this.mCredit_cardInfo = mCredit_cardInfo;
	}
	@DatabaseField
	private String channel_id;
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	/**
	 * Maps any state string the same way getStateType() maps status. Null or empty counts as
	 * COMPLETED, and the four known words match ignoring case, so "Rejected" gives REJECTED. Any
	 * other value throws IllegalArgumentException, so callers passing other strings must be ready
	 * for it.
	 */
	public static StateType getStateType(String state) {
		if (null == state || state.isEmpty())
			return StateType.COMPLETED;
		if (state.equalsIgnoreCase("completed"))
			return StateType.COMPLETED;

		else if (state.equalsIgnoreCase("new"))
			return StateType.NEW;

		else if (state.equalsIgnoreCase("processing"))
			return StateType.PROCESSING;

		else if (state.equalsIgnoreCase("rejected"))
			return StateType.REJECTED;
		else
			throw new IllegalArgumentException("State string has invalid value");
	}
	/**
	 * Applies the same rules as the static getStateType to the status field. A status such as
	 * "cancelled" throws instead of falling back to a default.
	 */
	public StateType getStateType() {
		if (null == status || status.isEmpty())
			return StateType.COMPLETED;

		if (status.equalsIgnoreCase("completed"))
			return StateType.COMPLETED;

		else if (status.equalsIgnoreCase("new"))
			return StateType.NEW;

		else if (status.equalsIgnoreCase("processing"))
			return StateType.PROCESSING;

		else if (status.equalsIgnoreCase("rejected"))
			return StateType.REJECTED;
		else
			throw new IllegalArgumentException("State string has invalid value");
	}

	/**
	 * These are the cached results of getDayAndMonth and getYear. Because they are columns, after
	 * a database load they hold whatever was last saved until a getter recomputes them.
	 */
	@DatabaseField
	private String dayAndMonth;
	@DatabaseField
	private String year;

	/**
	 * Reparses creation_datetime on every call and stores the day and month, formatted as dd.MM,
	 * in dayAndMonth before returning it.
	 */
	public String getDayAndMonth() {
		String pattern = "yyyy-MM-dd'T'HH:mm:ss";
		SimpleDateFormat readableDTF = new SimpleDateFormat(pattern);

		SimpleDateFormat dayAndMonthFormat = new SimpleDateFormat("dd.MM");

		// Only ParseException is caught, and it is just logged, so bad text returns the previous
		// dayAndMonth, which may be null. A null creation_datetime throws out of the method.
		try {
			dayAndMonth = dayAndMonthFormat.format(readableDTF.parse(creation_datetime));
		} catch (ParseException e) {
			L.e("PaymentResult.getDayAndMonth() "+e.toString());
			e.printStackTrace();
		}
		return dayAndMonth;
	}

	/**
	 * As a side effect it also sets paymentDate, so calling it changes what toString, equals and
	 * hashCode see afterwards.
	 */
	public String getYear() {
		String pattern = "yyyy-MM-dd'T'HH:mm:ss";
		SimpleDateFormat readableDTF = new SimpleDateFormat(pattern);
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

		try {
			paymentDate = readableDTF.parse(creation_datetime);
			year = yearFormat.format(paymentDate);
		} catch (ParseException e) {
			L.e("PaymentResult.getYear() "+e.toString());
			e.printStackTrace();
		}
		return year;
	}

	/**
	 * Only joins the cached fields and parses nothing itself. getYear or getPaymentDate, plus
	 * getDayAndMonth, must run first, or the values must come from the database; otherwise the
	 * result contains the text "null".
	 */
	public String getYearMonthDay() {
		return year + " " + dayAndMonth;
	}

	/**
	 * Does the same parse as getYear and also refreshes year, but returns the Date. On a parse
	 * failure it returns the last paymentDate, which may be null.
	 */
	public Date getPaymentDate() {
		String pattern = "yyyy-MM-dd'T'HH:mm:ss";
		SimpleDateFormat readableDTF = new SimpleDateFormat(pattern);
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

		try {
			paymentDate = readableDTF.parse(creation_datetime);
			year = yearFormat.format(paymentDate);
		} catch (ParseException e) {
			L.e("PaymentResult.getPaymentDate() "+e.toString());
			e.printStackTrace();
		}
		return paymentDate;
	}


	/**
	 * Lists every field, including the cached paymentDate, dayAndMonth and year, so the output
	 * depends on which date getters have already run.
	 */
	@Override
	public String toString() {
		return "PaymentResult{" +
				"dbId=" + dbId +
				", amount='" + amount + '\'' +
				", currency='" + currency + '\'' +
				", money='" + money + '\'' +
				", original_amount='" + original_amount + '\'' +
				", original_currency='" + original_currency + '\'' +
				", original_money='" + original_money + '\'' +
				", is_exchanged=" + is_exchanged +
				", exchange='" + exchange + '\'' +
				", exchange_reverse='" + exchange_reverse + '\'' +
				", exchange_rate='" + exchange_rate + '\'' +
				", status='" + status + '\'' +
				", type='" + type + '\'' +
				", status_i18n='" + status_i18n + '\'' +
				", type_i18n='" + type_i18n + '\'' +
				", token='" + token + '\'' +
				", number='" + number + '\'' +
				", description='" + description + '\'' +
				", additional_info_text='" + additional_info_text + '\'' +
				", additional_info_html='" + additional_info_html + '\'' +
				", additionalInfoParams=" + additionalInfoParams +
				", related_operations=" + related_operations +
				", paymentDate=" + paymentDate +
				", control='" + control + '\'' +
				", hasTransactionInfo=" + hasTransactionInfo +
				", isTransactionInterrupted=" + isTransactionInterrupted +
				", RecipientId='" + RecipientId + '\'' +
				", creation_datetime='" + creation_datetime + '\'' +
				", mCredit_cardInfo=" + mCredit_cardInfo +
				", paymentLanguage='" + paymentLanguage + '\'' +
				", channel_id='" + channel_id + '\'' +
				", dayAndMonth='" + dayAndMonth + '\'' +
				", year='" + year + '\'' +
				'}';
	}

	/**
	 * Compares dbId and every other field by value, treating two nulls as equal. Using getClass
	 * rather than instanceof means an instance of a subclass never equals a PaymentResult.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PaymentResult result = (PaymentResult) o;
		if(dbId!=result.dbId) return false;
		if(amount!=null?!amount.equals(result.amount):result.amount!=null) return false;
		if(currency!=null?!currency.equals(result.currency):result.currency!=null) return false;
		if(money!=null?!money.equals(result.money):result.money!=null) return false;
		if(original_amount!=null?!original_amount.equals(result.original_amount):result.original_amount!=null) return false;
		if(original_currency!=null?!original_currency.equals(result.original_currency):result.original_currency!=null) return false;
		if(original_money!=null?!original_money.equals(result.original_money):result.original_money!=null) return false;
		if(is_exchanged!=null?!is_exchanged.equals(result.is_exchanged):result.is_exchanged!=null) return false;
		if(exchange!=null?!exchange.equals(result.exchange):result.exchange!=null) return false;
		if(exchange_reverse!=null?!exchange_reverse.equals(result.exchange_reverse):result.exchange_reverse!=null) return false;
		if(exchange_rate!=null?!exchange_rate.equals(result.exchange_rate):result.exchange_rate!=null) return false;
		if(status!=null?!status.equals(result.status):result.status!=null) return false;
		if(type!=null?!type.equals(result.type):result.type!=null) return false;
		if(status_i18n!=null?!status_i18n.equals(result.status_i18n):result.status_i18n!=null) return false;
		if(type_i18n!=null?!type_i18n.equals(result.type_i18n):result.type_i18n!=null) return false;
		if(token!=null?!token.equals(result.token):result.token!=null) return false;
		if(number!=null?!number.equals(result.number):result.number!=null) return false;
		if(description!=null?!description.equals(result.description):result.description!=null) return false;
		if(additional_info_text!=null?!additional_info_text.equals(result.additional_info_text):result.additional_info_text!=null) return false;
		if(additional_info_html!=null?!additional_info_html.equals(result.additional_info_html):result.additional_info_html!=null) return false;
		if(additionalInfoParams!=null?!additionalInfoParams.equals(result.additionalInfoParams):result.additionalInfoParams!=null) return false;
		if(related_operations!=null?!related_operations.equals(result.related_operations):result.related_operations!=null) return false;
		// paymentDate, dayAndMonth and year are written by the date getters. Two records built
		// from the same data can therefore compare unequal until both have had the same getters
		// called.
		if(paymentDate!=null?!paymentDate.equals(result.paymentDate):result.paymentDate!=null) return false;
		if(control!=null?!control.equals(result.control):result.control!=null) return false;
		if(hasTransactionInfo!=null?!hasTransactionInfo.equals(result.hasTransactionInfo):result.hasTransactionInfo!=null) return false;
		if(isTransactionInterrupted!=null?!isTransactionInterrupted.equals(result.isTransactionInterrupted):result.isTransactionInterrupted!=null) return false;
		if(RecipientId!=null?!RecipientId.equals(result.RecipientId):result.RecipientId!=null) return false;
		if(creation_datetime!=null?!creation_datetime.equals(result.creation_datetime):result.creation_datetime!=null) return false;
		if(mCredit_cardInfo!=null?!mCredit_cardInfo.equals(result.mCredit_cardInfo):result.mCredit_cardInfo!=null) return false;
		if(paymentLanguage!=null?!paymentLanguage.equals(result.paymentLanguage):result.paymentLanguage!=null) return false;
		if(channel_id!=null?!channel_id.equals(result.channel_id):result.channel_id!=null) return false;
		if(dayAndMonth!=null?!dayAndMonth.equals(result.dayAndMonth):result.dayAndMonth!=null) return false;
		return year != null ? year.equals(result.year) : result.year == null;
	}

	/**
	 * Combines the same fields that equals compares, in the same order, so equal objects get equal
	 * hashes. Each step multiplies the running value by 31 and adds the field's hash, using 0 for
	 * null.
	 */
	@Override
	public int hashCode() {
		// Folds the 64-bit dbId into 32 bits by XORing its high half into its low half. For
		// example, dbId 5 gives 5 ^ 0 = 5.
		int result = (int) (dbId ^ (dbId >>> 32));
		result = 31 * result + (amount != null ? amount.hashCode() : 0);
		result = 31 * result + (currency != null ? currency.hashCode() : 0);
		result = 31 * result + (money != null ? money.hashCode() : 0);
		result = 31 * result + (original_amount != null ? original_amount.hashCode() : 0);
		result = 31 * result + (original_currency != null ? original_currency.hashCode() : 0);
		result = 31 * result + (original_money != null ? original_money.hashCode() : 0);
		result = 31 * result + (is_exchanged != null ? is_exchanged.hashCode() : 0);
		result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
		result = 31 * result + (exchange_reverse != null ? exchange_reverse.hashCode() : 0);
		result = 31 * result + (exchange_rate != null ? exchange_rate.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (status_i18n != null ? status_i18n.hashCode() : 0);
		result = 31 * result + (type_i18n != null ? type_i18n.hashCode() : 0);
		result = 31 * result + (token != null ? token.hashCode() : 0);
		result = 31 * result + (number != null ? number.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		result = 31 * result + (additional_info_text != null ? additional_info_text.hashCode() : 0);
		result = 31 * result + (additional_info_html != null ? additional_info_html.hashCode() : 0);
		result = 31 * result + (additionalInfoParams != null ? additionalInfoParams.hashCode() : 0);
		result = 31 * result + (related_operations != null ? related_operations.hashCode() : 0);
		result = 31 * result + (paymentDate != null ? paymentDate.hashCode() : 0);
		result = 31 * result + (control != null ? control.hashCode() : 0);
		result = 31 * result + (hasTransactionInfo != null ? hasTransactionInfo.hashCode() : 0);
		result = 31 * result + (isTransactionInterrupted != null ? isTransactionInterrupted.hashCode() : 0);
		result = 31 * result + (RecipientId != null ? RecipientId.hashCode() : 0);
		result = 31 * result + (creation_datetime != null ? creation_datetime.hashCode() : 0);
		result = 31 * result + (mCredit_cardInfo != null ? mCredit_cardInfo.hashCode() : 0);
		result = 31 * result + (paymentLanguage != null ? paymentLanguage.hashCode() : 0);
		result = 31 * result + (channel_id != null ? channel_id.hashCode() : 0);
		result = 31 * result + (dayAndMonth != null ? dayAndMonth.hashCode() : 0);
		result = 31 * result + (year != null ? year.hashCode() : 0);
		return result;
	}
}

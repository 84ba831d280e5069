/*
 * Flattens a payment into one ORMLite row: amount, state, contact and address details, the
 * server's status and type strings, a token and a linked Channel. It is filled field by field
 * through the long constructor or setters, or from a PaymentResult through the one-argument
 * constructor; setSenderInformation can then fill the contact and address fields. getDayAndMonth,
 * getYear and getPaymentDate derive date parts from creationDatetime on demand and cache them in
 * unpersisted fields, which getYearMonthDay joins. The parseStateType methods turn status text
 * into a StateType but never store the result.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

public class SaveValue
{
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private long	dbId;
	@DatabaseField	
	private Double amount;	
	@DatabaseField	
	private String control;
	@DatabaseField
	private String currency;
	@DatabaseField
	private String state;
	@DatabaseField
	private String description;
	@DatabaseField
	public String recipientId;
	/**
	 * Has no DatabaseField annotation, so the first name is lost when the row is saved and
	 * reloaded, while the other recipient fields survive.
	 */
	public String recipientName;
	@DatabaseField
	public String recipientLatName;
	@DatabaseField
	public String recipientEmail; //email
	@DatabaseField
	public String recipientPhone; //phone
	@DatabaseField
	public String street;
	@DatabaseField
	public String buildingNo;
	@DatabaseField
	public String flatNo;
	@DatabaseField
	public String postCode;
	@DatabaseField
	public String city;
	@DatabaseField
	public String country;
	
	@DatabaseField
	private String	money;
	@DatabaseField
	private Boolean	isExchanged;
	@DatabaseField
	private String	status;
	@DatabaseField
	private String	type;
	@DatabaseField
	private String	statusI18n;
	@DatabaseField
	private String	typeI18n;
	@DatabaseField
	private String	number;
	@DatabaseField
	private String	creationDatetime;
	@DatabaseField
	private String	token;
	/**
	 * When this row is created, ORMLite also inserts the Channel if its id is not yet set. On
	 * load, it re-reads the full Channel instead of leaving only its id filled in.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Channel channel;
	
	/**
	 * These four fields are not columns; after a reload they are null until a getter or setter
	 * fills them.
	 */
	private Date paymentDate;
	private String year; 
	private String dayAndMonth;
	
	private StateType stateType;
	
	public SaveValue()
	{
		
	}
	
	/**
	 * recipientPhone and street have no parameter here and stay null until set separately.
	 */
	public SaveValue(final long dbId,
			final Double amount, 
			final String control, 
			final String currency, 
			final String state, 
			final String description,
			final String recipientId,
			final String recipientName,
			final String recipientLatName, 
			final String recipientEmail, 
			final String buildingNo, 
			final String flatNo,
			final String postCode,
			final String city,
			final String country,
			final String money, 
			final Boolean isExchanged, 
			final String status, 
			final String type, 
			final String statusI18n, 
			final String typeI18n, 
			final String number, 
			final String creationDatetime, 
			final String token,
			final Channel channel,
			final String dayAndMonth,
			final String year,
			final StateType stateType)
	{
		this.dbId = dbId;
		this.amount = amount;
		this.control = control;
		this.currency = currency;
		this.state = state;
		this.description = description;
		this.recipientId = recipientId;
		this.recipientName = recipientName;
		this.recipientLatName = recipientLatName;
		this.recipientEmail = recipientEmail;
		this.buildingNo = buildingNo;
		this.flatNo = flatNo;
		this.postCode = postCode;
		this.city = city;
		this.country = country;
		this.money = money;
		this.isExchanged = isExchanged;
		this.status = status;
		this.type = type;
		this.statusI18n = statusI18n;
		this.typeI18n = typeI18n;
		this.number = number;
		this.creationDatetime = creationDatetime;
		this.token = token;
		this.channel = channel;
		this.dayAndMonth = dayAndMonth;
		this.year = year;
		this.stateType = stateType;	
	}
	
	/**
	 * Copies only the payment and server fields. dbId stays 0, so ORMLite generates the id on
	 * insert. state, channel, the contact and address fields and the date caches are left unset.
	 */
	public SaveValue(final PaymentResult paymentResult)
	{
		amount = paymentResult.getAmount();
		control = paymentResult.getControl();	
		currency = paymentResult.getCurrency();
		description = paymentResult.getDescription();
        recipientId = paymentResult.getRecipientId();
		
		money = paymentResult.getMoney();
		isExchanged = paymentResult.getIs_exchanged();
		status = paymentResult.getStatus();
		type = paymentResult.getType();
		statusI18n = paymentResult.getStatus_i18n();
		typeI18n = paymentResult.getType_i18n();
		number = paymentResult.getNumber();
		creationDatetime = paymentResult.getCreation_datetime();
		token = paymentResult.getToken();
	}
	
	public String getDayAndMonth()
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM");
		
		try
		{
			// When creationDatetime is null or fails to parse, the previously cached dayAndMonth
			// is returned, which is null unless the constructor set it.
			if (creationDatetime != null)
				dayAndMonth = simpleDateFormat1.format(simpleDateFormat.parse(creationDatetime));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        
        return dayAndMonth;
	}
	
	/**
	 * Besides returning the parsed timestamp, this refreshes the cached year. On ParseException
	 * both caches keep their earlier values.
	 */
	public Date getPaymentDate()
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy");
		
		try
		{
			paymentDate = simpleDateFormat.parse(creationDatetime);
			year = simpleDateFormat1.format(paymentDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return paymentDate;		
	}
    
	public String getYear()
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy");
		
		// With no timestamp, the value from the constructor or setYear is kept. Otherwise a
		// successful parse overwrites it and paymentDate.
		if (creationDatetime == null)
			return year;
		
		try
		{
			paymentDate = simpleDateFormat.parse(creationDatetime);
			year = simpleDateFormat1.format(paymentDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        
		return year;		
	}
	
	/**
	 * Joins the cached fields without parsing anything, so getYear and getDayAndMonth must run
	 * first. If they have not, the result contains "null" for each part never filled, for example
	 * "null null".
	 */
	public String getYearMonthDay()
	{
		return this.year + " " + this.dayAndMonth;
	}
	
	/**
	 * The parameter hides the state field, so only the argument is examined. Matching is
	 * whole-string and case-insensitive over four names. Null or empty gives COMPLETED, and any
	 * other value, including the processing_realization forms, throws IllegalArgumentException.
	 */
	public StateType parseStateType(final String state)
	{
		if (state != null && !state.isEmpty())
		{
			if (state.equalsIgnoreCase("completed"))
			{
				return StateType.COMPLETED;
			}
			else if (state.equalsIgnoreCase("new"))
			{
				return StateType.NEW;
			}
			else if (state.equalsIgnoreCase("processing"))
			{
				return StateType.PROCESSING;
			}
			else if (state.equalsIgnoreCase("rejected"))
			{
				return StateType.REJECTED;
			}
			else
				throw new IllegalArgumentException("State string has invalid value");
		}
		else
			return StateType.COMPLETED;
	}
	
	/**
	 * Same four-way mapping applied to the status field rather than to state.
	 */
	public StateType parseStateType()
	{
		if (status != null && !status.isEmpty())
		{
			if (status.equalsIgnoreCase("completed"))
			{
				return StateType.COMPLETED;
			}
			else if (status.equalsIgnoreCase("new"))
			{
				return StateType.NEW;
			}
			else if (status.equalsIgnoreCase("processing"))
			{
				return StateType.PROCESSING;
			}
			else if (status.equalsIgnoreCase("rejected"))
			{
				return StateType.REJECTED;
			}
			else
				throw new IllegalArgumentException("State string has invalid value");
		}
		else
			return StateType.COMPLETED;
	}
	
	public long getDbId() 
	{
		return dbId;
	}
	
	public void setDbId(long dbId) 
	{
		this.dbId = dbId;
	}
	
	/**
	 * Keys are matched ignoring case, for example "FirstName" sets recipientName, "street_n1" sets
	 * buildingNo and "street_n2" sets flatNo. Unknown keys are skipped, and fields whose key is
	 * absent keep their values. country is never set here. A null map or a null key throws
	 * NullPointerException.
	 */
	public void setSenderInformation(final Map<String, String> senderInformationMap)
	{
		for (Map.Entry<String, String> p : senderInformationMap.entrySet())
		{
			if (p.getKey().equalsIgnoreCase("firstname"))
				recipientName = p.getValue();
			if (p.getKey().equalsIgnoreCase("lastname"))
				recipientLatName = p.getValue();
			if (p.getKey().equalsIgnoreCase("email"))
				recipientEmail = p.getValue();
			if (p.getKey().equalsIgnoreCase("phone"))
				recipientPhone = p.getValue();
			if (p.getKey().equalsIgnoreCase("street"))
				street = p.getValue();
			if (p.getKey().equalsIgnoreCase("street_n1"))
				buildingNo = p.getValue();
			if (p.getKey().equalsIgnoreCase("street_n2"))
				flatNo = p.getValue();
			if (p.getKey().equalsIgnoreCase("postcode"))
				postCode = p.getValue();
			if (p.getKey().equalsIgnoreCase("city"))
				city = p.getValue();
		}
	}
	
	public String getControl() 
	{
		return control;
	}

	public void setControl(String control) 
	{
		this.control = control;
	}

	public String getCurrency() 
	{
		return currency;
	}

	public void setCurrency(String currency) 
	{
		this.currency = currency;
	}

	/**
	 * The value set here lasts only until getPaymentDate or getYear parses creationDatetime
	 * successfully and overwrites it.
	 */
	public void setPaymentDate(Date paymentDate) 
	{
		this.paymentDate = paymentDate;
	}

	public String getState() 
	{
		return state;
	}

	public void setState(String state) 
	{
		this.state = state;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public Double getAmount() 
	{
		return amount;
	}

	public void setAmount(Double amount) 
	{
		this.amount = amount;
	}	

	public String getMoney() 
	{
		return money;
	}

	public void setMoney(String money) 
	{
		this.money = money;
	}

	public Boolean getIsExchanged() 
	{
		return isExchanged;
	}

	public void setIsExchanged(Boolean isExchanged) 
	{
		this.isExchanged = isExchanged;
	}

	public String getStatus() 
	{
		return status;
	}

	public void setStatus(String status) 
	{
		this.status = status;
	}

	public String getRecipientPhone() {
		return recipientPhone;
	}

	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}

	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public String getStatusI18n() 
	{
		return statusI18n;
	}

	public void setStatusI18n(String statusI18n) 
	{
		this.statusI18n = statusI18n;
	}

	public String getTypeI18n() 
	{
		return typeI18n;
	}

	public void setTypeI18n(String typeI18n) 
	{
		this.typeI18n = typeI18n;
	}

	public String getNumber() 
	{
		return number;
	}

	public void setNumber(String number) 
	{
		this.number = number;
	}

	public String getCreationDatetime() 
	{
		return creationDatetime;
	}

	public void setCreationDatetime(String creationDatetime) 
	{
		this.creationDatetime = creationDatetime;
	}

	public String getToken() 
	{
		return token;
	}

	public void setToken(String token) 
	{
		this.token = token;
	}
	
	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	
	/**
	 * A successful parse in getYear or getPaymentDate replaces this value.
	 */
	public void setYear(String year) 
	{
		this.year = year;
	}

	public String getRecipientId() {
		return recipientId;
	}
	
	public String getRecipientName() {
		return recipientName;
	}
	
	public String getRecipientLatName() {
		return recipientLatName;
	}
	
	public String getRecipientEmail() {
		return recipientEmail;
	}
	
	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getFlatNo() {
		return flatNo;
	}

	public void setFlatNo(String flatNo) {
		this.flatNo = flatNo;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Set only by the long constructor or setStateType; parseStateType does not write it.
	 */
	public StateType getStateType() {
		return stateType;
	}

	public void setStateType(StateType stateType) {
		this.stateType = stateType;
	}

	@Override
	public String toString() {
		return "SaveValue{" +
				"dbId=" + dbId +
				", amount=" + amount +
				", control='" + control + '\'' +
				", currency='" + currency + '\'' +
				", state='" + state + '\'' +
				", brandName='" + description + '\'' +
				", recipientId='" + recipientId + '\'' +
				", recipientName='" + recipientName + '\'' +
				", recipientLatName='" + recipientLatName + '\'' +
				", recipientEmail='" + recipientEmail + '\'' +
				", recipientPhone='" + recipientPhone + '\'' +
				", buildingNo='" + buildingNo + '\'' +
				", flatNo='" + flatNo + '\'' +
				", postCode='" + postCode + '\'' +
				", city='" + city + '\'' +
				", country='" + country + '\'' +
				", money='" + money + '\'' +
				", isExchanged=" + isExchanged +
				", status='" + status + '\'' +
				", type='" + type + '\'' +
				", statusI18n='" + statusI18n + '\'' +
				", typeI18n='" + typeI18n + '\'' +
				", number='" + number + '\'' +
				", creationDatetime='" + creationDatetime + '\'' +
				", token='" + token + '\'' +
				", channel=" + channel +
				", dayAndMonth='" + dayAndMonth + '\'' +
				", year='" + year + '\'' +
				", stateType=" + stateType +
				'}';
	}

	// These recipient setters intentionally ignore their argument
	public void setRecipientEmail(String recipientEmail) {
	}

	public void setRecipientId(String recipientId) {
	}

	public void setRecipientLatName(String recipientLatName) {
	}

	public void setRecipientName(String recipientName) {
	}
}

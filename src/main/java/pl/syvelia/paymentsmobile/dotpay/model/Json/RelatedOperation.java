/*
 * Holds one related operation as string fields that ORMLite stores in a table, with each row
 * linked to a PaymentResult through a foreign column. Two parseStateType overloads turn status
 * text into a StateType. getDayAndMonth and getYear derive display parts from creation_datetime.
 * Each of these getters writes its result into a persisted field and returns it, so those columns
 * hold whatever the last call, or the database load, put there.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class RelatedOperation
{
	/**
	 * Generated primary key. allowGeneratedIdInsert lets ORMLite insert a row whose id is already
	 * set instead of always assigning a new one.
	 */
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private long	dbId;
	@DatabaseField
	private String	amount;
	@DatabaseField
	private String	currency;
	@DatabaseField
	private String	money;
	@DatabaseField
	private Boolean	is_exchanged;
	@DatabaseField
	private String	status;
	@DatabaseField
	private String	type;
	@DatabaseField
	private String	status_i18n;
	@DatabaseField
	private String	type_i18n;
	@DatabaseField
	private String	number;
	@DatabaseField
	private String	description;
	@DatabaseField
	private String	creation_datetime;
	
	/**
	 * Only the PaymentResult's id is stored in this column. Without foreignAutoRefresh, a loaded
	 * row holds a PaymentResult with just that id filled in.
	 */
	@DatabaseField(foreign = true)
	private PaymentResult paymentResult;
	
	public String getAmount()
	{
		return amount;
	}
	
	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	
	public String getCurrency()
	{
		return currency;
	}
	
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}
	
	public String getMoney()
	{
		return money;
	}
	
	public void setMoney(String money)
	{
		this.money = money;
	}
	
	public Boolean getIs_exchanged()
	{
		return is_exchanged;
	}
	
	public void setIs_exchanged(Boolean is_exchanged)
	{
		this.is_exchanged = is_exchanged;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getStatus_i18n()
	{
		return status_i18n;
	}
	
	public void setStatus_i18n(String status_i18n)
	{
		this.status_i18n = status_i18n;
	}
	
	public String getType_i18n()
	{
		return type_i18n;
	}
	
	public void setType_i18n(String type_i18n)
	{
		this.type_i18n = type_i18n;
	}
	
	public String getNumber()
	{
		return number;
	}
	
	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getCreation_datetime()
	{
		return creation_datetime;
	}
	
	public void setCreation_datetime(String creation_datetime)
	{
		this.creation_datetime = creation_datetime;
	}
	
	public long getDbId()
	{
		return dbId;
	}
	
	public void setDbId(long dbId)
	{
		this.dbId = dbId;
	}
	
	public PaymentResult getPaymentResult()
	{
		return paymentResult;
	}
	
	public void setPaymentResult(PaymentResult paymentResult)
	{
		this.paymentResult = paymentResult;
	}
	
	/**
	 * Reads the argument, not the status field, and matches it by whole-string, case-insensitive
	 * comparison, so "Rejected" gives REJECTED. A null or empty argument yields COMPLETED. Any
	 * other text throws IllegalArgumentException, so callers passing server values must handle
	 * that exception.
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
			else if (state.equalsIgnoreCase("processing_realization_waiting"))
			{
				return StateType.PROCESSING_REALISATION_WAITING;
			}
			else if (state.equalsIgnoreCase("processing_realization"))
			{
				return StateType.PROCESSING_REALISATION;
			}
			else
				throw new IllegalArgumentException("State string has invalid value");
		}
		else
			return StateType.COMPLETED;
	}
	
	/**
	 * Applies the same mapping to the status field, so a record with no status counts as
	 * COMPLETED.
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
			else if (status.equalsIgnoreCase("processing_realization_waiting"))
			{
				return StateType.PROCESSING_REALISATION_WAITING;
			}
			else if (status.equalsIgnoreCase("processing_realization"))
			{
				return StateType.PROCESSING_REALISATION;
			}
			else
				throw new IllegalArgumentException("State string has invalid value");
		}
		else
			return StateType.COMPLETED;
	}
	
	/**
	 * Persisted "dd.MM" form of creation_datetime, rewritten on every getDayAndMonth call.
	 */
	@DatabaseField
	private String dayAndMonth;
	
	public String getDayAndMonth()
	{
		// Both formatters use the default locale and time zone and are built fresh on each call
		// rather than shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM");
		
		try
		{
			// parse reads only the leading "yyyy-MM-dd'T'HH:mm:ss" part and ignores trailing text
			// such as a zone suffix. A value with day 05 and month 03 gives "05.03". On
			// ParseException the field keeps its old value and that value is returned.
			dayAndMonth = simpleDateFormat1.format(simpleDateFormat.parse(creation_datetime));
		}
		catch (ParseException e)
		{
			L.e("PaymentResult.getDayAndMonth() " + e.toString());
			e.printStackTrace();
		}
        
        return dayAndMonth;
	}
	
	/**
	 * Not annotated, so it is not persisted; getYear stores the parsed timestamp here.
	 */
	private Date paymentDate;
	@DatabaseField
	private String year;
	public String getYear()
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy");
		
		try
		{
			// If parsing fails, both paymentDate and year keep their previous values, and the old
			// year is returned.
			paymentDate = simpleDateFormat.parse(creation_datetime);
			year = simpleDateFormat1.format(paymentDate);
		}
		catch (ParseException e)
		{
			L.e("PaymentResult.getYear() " + e.toString());
			e.printStackTrace();
		}
        
        return year;
	}

	@Override
	public String toString()
	{
		return "RelatedOperation{" +
				"dbId=" + dbId +
				", amount='" + amount + '\'' +
				", currency='" + currency + '\'' +
				", money='" + money + '\'' +
				", is_exchanged=" + is_exchanged +
				", status='" + status + '\'' +
				", type='" + type + '\'' +
				", status_i18n='" + status_i18n + '\'' +
				", type_i18n='" + type_i18n + '\'' +
				", number='" + number + '\'' +
				", brandName='" + description + '\'' +
				", creation_datetime='" + creation_datetime + '\'' +
				'}';
	}
}

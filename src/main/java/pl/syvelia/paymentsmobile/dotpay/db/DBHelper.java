/*
 * Runs the SDK's ORMLite database. onCreate makes a table for each class in TABLES, and onUpgrade
 * drops them all and recreates them, losing stored data. Cards are looked up and updated by card
 * id, and a removed card is kept as a row with isRemoved set until it is deleted. Favourite
 * channels are kept to one row per channel id. Each payment result owns related operation and
 * additional information rows, linked by its dbId, and these are replaced whenever the result is
 * saved.
 */
package pl.syvelia.paymentsmobile.dotpay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Brand;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * The SDK's database: saved cards (with their brands), favourite channels, and payment results
 * with their related operations and additional information.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dpsdk.db";
    /**
     * Raising this makes onUpgrade run, which drops every table and all its data before recreating
     * the tables.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Both onCreate and onUpgrade walk this array, so a new table exists only if its class is
     * listed here.
     */
    private static final Class<?>[] TABLES = {Brand.class, CreditCardInfo.class, Channel.class,
            PaymentResult.class, RelatedOperation.class, AdditionalInfoParam.class};

    private static final String CREDIT_CARD_ID = "creditCardId";
    private static final String IS_REMOVED = "isRemoved";
    private static final String CHANNEL_ID = "id";
    /**
     * The foreign key column that links RelatedOperation and AdditionalInfoParam rows to a
     * PaymentResult; its value is the result's dbId.
     */
    private static final String PAYMENT_RESULT_ID = "paymentResult_id";

    /**
     * A saved card is ACTIVE, or DELETED once the user removed it and until the server has
     * unregistered it.
     */
    public enum CardState {
        ACTIVE,
        DELETED
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw a checked exception, so the SQLException is rethrown unchecked
            // and opening the database fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // With ignoreErrors set to true, a table that is already missing does not stop the
                // upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }

    private Dao<CreditCardInfo, Long> cards() throws SQLException {
        // Fetched on every use; ORMLite's helper keeps created DAOs, so repeat calls do not build
        // new ones.
        return getDao(CreditCardInfo.class);
    }

    private Dao<Channel, Long> channels() throws SQLException {
        return getDao(Channel.class);
    }

    private Dao<PaymentResult, Long> paymentResults() throws SQLException {
        return getDao(PaymentResult.class);
    }

    private Dao<RelatedOperation, Long> relatedOperations() throws SQLException {
        return getDao(RelatedOperation.class);
    }

    private Dao<AdditionalInfoParam, Long> additionalInfoParams() throws SQLException {
        return getDao(AdditionalInfoParam.class);
    }

    public List<CreditCardInfo> getCreditCardInfoList(CardState cardState) throws SQLException {
        // Maps the state onto the stored flag: DELETED queries rows with isRemoved true, and
        // ACTIVE queries rows with isRemoved false.
        return cards().queryForEq(IS_REMOVED, cardState == CardState.DELETED);
    }

    /**
     * Null when no card has this id.
     */
    public CreditCardInfo getCreditCardInfo(String creditCardId) throws SQLException {
        // The id is bound through SelectArg as a query argument rather than written into the SQL
        // text.
        return cards().queryBuilder().where().eq(CREDIT_CARD_ID, new SelectArg(creditCardId)).queryForFirst();
    }

    /**
     * Null when no card has this id.
     */
    public String getUnregisterUrl(String creditCardId) throws SQLException {
        CreditCardInfo creditCardInfo = getCreditCardInfo(creditCardId);
        return creditCardInfo != null ? creditCardInfo.getUnregisterUrl() : null;
    }

    /**
     * A card registered again replaces its earlier row.
     */
    public void addCreditCardInfo(CreditCardInfo creditCardInfo) throws SQLException {
        // Deleting by card id first keeps at most one row per creditCardId; when no earlier row
        // exists, the delete simply removes nothing.
        removeCreditCardInfo(creditCardInfo.getCreditCardId());
        cards().create(creditCardInfo);
    }

    public void removeCreditCardInfo(String creditCardId) throws SQLException {
        DeleteBuilder<CreditCardInfo, Long> delete = cards().deleteBuilder();
        delete.where().eq(CREDIT_CARD_ID, new SelectArg(creditCardId));
        delete.delete();
    }

    public void updateCreditCardInfo(String creditCardId, String date) throws SQLException {
        updateCreditCardInfoColumn(creditCardId, "date", date);
    }

    public void updateCreditCardInfo(String creditCardId, boolean isCvvRequired) throws SQLException {
        updateCreditCardInfoColumn(creditCardId, "isCvvRequired", isCvvRequired);
    }

    public void updateCardInfoWithDeleteValue(boolean isRemoved, String creditCardId) throws SQLException {
        updateCreditCardInfoColumn(creditCardId, IS_REMOVED, isRemoved);
    }

    /**
     * Shared by the three setters above. It updates every row with that card id, and when no row
     * matches, nothing changes and no error is raised.
     */
    private void updateCreditCardInfoColumn(String creditCardId, String column, Object value) throws SQLException {
        UpdateBuilder<CreditCardInfo, Long> update = cards().updateBuilder();
        update.updateColumnValue(column, new SelectArg(value)).where().eq(CREDIT_CARD_ID, new SelectArg(creditCardId));
        update.update();
    }

    /**
     * Stored channels are the favourites; each comes back as a CHANNEL payment method.
     */
    public List<Channel> getFavoriteChannels() throws SQLException {
        // The type is set on each returned object before it is handed back, so every caller
        // receives channels typed as CHANNEL.
        List<Channel> favoriteChannels = channels().queryForAll();
        for (Channel channel : favoriteChannels) {
            channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
        }
        return favoriteChannels;
    }

    public void addChannel(Channel channel) throws SQLException {
        saveChannel(channel);
    }

    /**
     * A channel used for a payment is kept (or refreshed, e.g. its date) as a favourite.
     */
    public void updateChannel(Channel channel) throws SQLException {
        saveChannel(channel);
    }

    /**
     * One row per channel id: an existing row is updated, otherwise one is added.
     */
    private void saveChannel(Channel channel) throws SQLException {
        // Reuses the stored row's dbId. For example, if channel id 3 is stored as row 5,
        // createOrUpdate overwrites row 5. With no stored row the dbId is 0, which matches no row,
        // so createOrUpdate inserts a new one.
        Channel stored = channels().queryBuilder().where().eq(CHANNEL_ID, channel.getId()).queryForFirst();
        channel.setDbId(stored != null ? stored.getDbId() : 0);
        channels().createOrUpdate(channel);
    }

    public void removeFavoriteChannel(Channel channel) throws SQLException {
        DeleteBuilder<Channel, Long> delete = channels().deleteBuilder();
        delete.where().eq(CHANNEL_ID, channel.getId());
        delete.delete();
    }

    public List<PaymentResult> getPaymentResult() throws SQLException {
        // Ordered by dbId, descending, so rows with higher ids come first.
        return paymentResults().queryBuilder().orderBy("dbId", false).query();
    }

    /**
     * Interrupted payments whose operation token and number are still unknown.
     */
    public List<PaymentResult> getPaymentResultWithMissingData() throws SQLException {
        // Both conditions must hold: the payment was interrupted and still has no transaction
        // info.
        return paymentResults().queryBuilder().where()
                .eq("isTransactionInterrupted", true).and()
                .eq("hasTransactionInfo", false).query();
    }

    /**
     * Adds the result, or updates the stored one: the same row, or else the row of the same
     * payment (same control value). Its related operations and additional information replace
     * the stored ones.
     */
    public void updatePaymentResult(PaymentResult paymentResult) throws SQLException {
        // The lookup by control value runs only for an object that has not been saved (dbId 0) and
        // has a control value. For example, a fresh result for a control already stored as row 12
        // takes dbId 12 and overwrites that row. A null control always adds a new row.
        if (paymentResult.getDbId() == 0 && paymentResult.getControl() != null) {
            PaymentResult stored = paymentResults().queryBuilder().where()
                    .eq("control", new SelectArg(paymentResult.getControl())).queryForFirst();
            if (stored != null) {
                paymentResult.setDbId(stored.getDbId());
            }
        }
        // Must come before the children: a new row gets its dbId here, and deleteChildren and the
        // child rows then link to that dbId.
        paymentResults().createOrUpdate(paymentResult);
        // Old children are removed first so the lists replace the stored ones instead of adding to
        // them. A null list leaves the result with no children of that kind.
        deleteChildren(paymentResult);
        if (paymentResult.getRelated_operations() != null) {
            for (RelatedOperation relatedOperation : paymentResult.getRelated_operations()) {
                relatedOperation.setPaymentResult(paymentResult);
                relatedOperations().create(relatedOperation);
            }
        }
        if (paymentResult.getAdditionalInfoParams() != null) {
            for (AdditionalInfoParam additionalInfoParam : paymentResult.getAdditionalInfoParams()) {
                additionalInfoParam.setPaymentResult(paymentResult);
                additionalInfoParams().create(additionalInfoParam);
            }
        }
    }

    public void deletePaymentResult(PaymentResult paymentResult) throws SQLException {
        // Children go first so that no related operation or additional information rows are left
        // pointing at a removed result.
        deleteChildren(paymentResult);
        paymentResults().delete(paymentResult);
    }

    private void deleteChildren(PaymentResult paymentResult) throws SQLException {
        DeleteBuilder<RelatedOperation, Long> deleteOperations = relatedOperations().deleteBuilder();
        // Matches on the result's dbId, so the result must carry the dbId of its stored row for
        // the right children to be removed.
        deleteOperations.where().eq(PAYMENT_RESULT_ID, paymentResult.getDbId());
        deleteOperations.delete();
        DeleteBuilder<AdditionalInfoParam, Long> deleteParams = additionalInfoParams().deleteBuilder();
        deleteParams.where().eq(PAYMENT_RESULT_ID, paymentResult.getDbId());
        deleteParams.delete();
    }
}

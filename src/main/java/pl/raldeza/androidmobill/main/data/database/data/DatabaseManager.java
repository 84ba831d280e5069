/*
 * Stores the app's cars, bought tickets and regulations in local SQLite tables and reads them
 * back. Inserts and updates build ContentValues through per-model mappers and write through the
 * shared static database handle. Reads run a query, walk the cursor by column position and then
 * close it, so each projection method and its reader must keep the same column order. Cars, bought
 * tickets and regulation lists are returned as RxJava observables that query on the background
 * scheduler and deliver on the main thread; the other reads and all writes run on the caller's
 * thread. Regulations are kept in step with a server list by a merge of two lists sorted by
 * backend id.
 */
package pl.raldeza.androidmobill.main.data.database.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.base.Joiner;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.sold_tickets.ResponseSoldTicket;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.setup.DatabaseConnector;
import pl.raldeza.androidmobill.main.models.backend_ticket.TicketBackend;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.util.MyNumberUtils;
import pl.raldeza.androidmobill.util.MyScheduler;

import rx.Observable;
import rx.Subscriber;

/**
 * Serializable with a transient context. The database handle is static, so every instance shares
 * the handle obtained by the most recent constructor call.
 */
public class DatabaseManager implements Serializable {

    private static final String TAG = "DatabaseManager";
    private transient Context context;
    /**
     * Static and overwritten by each constructor, so at least one DatabaseManager must have been
     * constructed before any method here can run.
     */
    private static SQLiteDatabase sqLiteDatabase;

    public DatabaseManager(Context context) {
        this.context = context;
        DatabaseConnector databaseConnector = new DatabaseConnector(context);
        sqLiteDatabase = databaseConnector.getSqLiteDatabase();
    }

    /**
     * Create a new car entry with the specified parameters,
     * and inserts it into Database.
     *
     * @return row id of the inserted car
     */
    public long addCar(Car car, String userEmail) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted;
        // the cast unboxes the boxed result.
        Object lastId = sqLiteDatabase.insert("Cars",
                null, fromObjectToContentValues(car, userEmail));
        return (long) lastId;
    }

    /**
     * Update car name and registration number in Database.
     *
     * @return boolean, if any row was updated returns true
     */
    public boolean updateCar(Car car) {
        String whereClause = "id LIKE ?"; // equivalent to id = ?
        String whereArgs[] = new String[]{String.valueOf(car.getId())};

        // Uses the two-column overload, so only car_name and registration_number change; the
        // parking fields, owner email and backend id keep their stored values. Returns false when
        // no row has this id.
        int affectedRows = sqLiteDatabase.update("Cars", fromObjectToContentValues(car), whereClause, whereArgs);
        return wereRowsAffected(affectedRows);
    }

    /**
     * Delete a car entry from Database.
     */
    public void deleteCar(Car car) {
        String whereClause = "id LIKE ?"; // equivalent to id = ?
        String whereArgs[] = new String[]{String.valueOf(car.getId())};

        // Matches on the local id only; deleting a car that has no row changes nothing.
        sqLiteDatabase.delete("Cars", whereClause, whereArgs);
    }

    /**
     * Delete all car entries from Database.
     */
    public void deleteAllCars() {
        // No user_email condition is given, so cars of every user are removed.
        sqLiteDatabase.delete("Cars", null, null);
    }

    /**
     * Update car entry with the specified parameters.
     * Update columns parking_date_started, parking_date_end and parking_type.
     *
     * @return boolean, if query was successful returns true
     */
    public boolean startCarParking(Car car) {
        String whereClause = "id LIKE ?"; // equivalent to id = ?
        String whereArgs[] = new String[]{String.valueOf(car.getId())};

        // Writes the car's current parking start, end and type through
        // carStartParkingContentValues, where missing dates become 0.
        int affectedRows = sqLiteDatabase.update("Cars", carStartParkingContentValues(car), whereClause, whereArgs);
        return wereRowsAffected(affectedRows);
    }

    /**
     * Update car entry.
     * Update columns parking_date_started, parking_date_end and parking_type.
     * Puts null.
     *
     * @return boolean, if query was successful returns true
     */
    public boolean stopCarParking(Car car) {
        String whereClause = "id LIKE ?"; // equivalent to id = ?
        String whereArgs[] = new String[]{String.valueOf(car.getId())};

        // Clears the parking state: both dates become NULL and parking_type becomes 0, and
        // readCarsFromCursor reads those NULL dates back as null.
        int affectedRows = sqLiteDatabase.update("Cars", carStopParkingContentValues(), whereClause, whereArgs);
        return wereRowsAffected(affectedRows);
    }

    /**
     * Used only by updateCar. It carries just the two editable columns, so the update leaves every
     * other column untouched.
     */
    private ContentValues fromObjectToContentValues(Car car) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("car_name", car.getName());
        contentValues.put("registration_number", car.getCarNumber());
        return contentValues;
    }

    /**
     * Full row for insert. Null parking dates are stored as 0 here, unlike stopCarParking, which
     * writes NULL. readCarsFromCursor turns 0 into new Date(0) rather than null, so a car added
     * without parking reads back with epoch dates.
     */
    private ContentValues fromObjectToContentValues(Car car, String userEmail) {
        long parkingDateStarted = car.getParkingStartedDate() != null ? car.getParkingStartedDate().getTime() : 0;
        long parkingDateEnd = car.getParkingEndDate() != null ? car.getParkingEndDate().getTime() : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("car_name", car.getName());
        contentValues.put("registration_number", car.getCarNumber());
        contentValues.put("user_email", userEmail);
        contentValues.put("parking_date_started", parkingDateStarted);
        contentValues.put("parking_date_end", parkingDateEnd);
        contentValues.put("parking_type", car.getParkingType());
        contentValues.put("id_backend", car.getIdBackend());
        return contentValues;
    }

    /**
     * Update columns parking_date_started, parking_date_end and parking_type.
     */
    private ContentValues carStartParkingContentValues(Car car) {
        // Same 0-for-null rule as the insert mapper: a car with no end date gets parking_date_end
        // 0, not NULL.
        long parkingDateStarted = car.getParkingStartedDate() != null ? car.getParkingStartedDate().getTime() : 0;
        long parkingDateEnd = car.getParkingEndDate() != null ? car.getParkingEndDate().getTime() : 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("parking_date_started", parkingDateStarted);
        contentValues.put("parking_date_end", parkingDateEnd);
        contentValues.put("parking_type", car.getParkingType());
        return contentValues;
    }

    /**
     * Update columns parking_date_started, parking_date_end and parking_type.
     * Puts null.
     */
    private ContentValues carStopParkingContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("parking_date_started");
        contentValues.putNull("parking_date_end");
        contentValues.put("parking_type", 0);
        return contentValues;
    }

    /**
     * Nothing is queried until subscription. The query then runs on the background scheduler, and
     * the list is delivered on the main thread.
     */
    public Observable<ArrayList<Car>> loadCars(String userEmail) {
        Observable<ArrayList<Car>> observable = loadCarsObservable(userEmail)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
        return observable;
    }

    private Observable<ArrayList<Car>> loadCarsObservable(final String userEmail) {
        return Observable.create(
                new Observable.OnSubscribe<ArrayList<Car>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<Car>> subscriber) {
                        // Newest parking start comes first. In SQLite, NULL sorts below every
                        // value, so cars whose parking was stopped come last in this descending
                        // order.
                        Cursor cursor = queryGetCars("parking_date_started DESC", userEmail);
                        ArrayList<Car> cars = readCarsFromCursor(cursor);
                        subscriber.onNext(cars);
                    }
                });
    }

    /**
     * Indexes follow projectionOfCar: 0 id, 1 car_name, 2 registration_number, 3 and 4 the parking
     * dates, 5 parking_type, 6 id_backend. The Car constructor takes id_backend as its second
     * argument. An empty result gives an empty list, and the cursor is always closed here.
     */
    private ArrayList<Car> readCarsFromCursor(Cursor cursor) {
        ArrayList<Car> list = new ArrayList<>(cursor.getCount());
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                // Only NULL, as written by stopCarParking, becomes a null date. A stored 0 becomes
                // the epoch date.
                Date parkingStartedDate = cursor.isNull(3)
                        ? null : new Date(cursor.getLong(3));
                Date parkingEndDate = cursor.isNull(4)
                        ? null : new Date(cursor.getLong(4));

                list.add(new Car(
                        cursor.getLong(0),
                        cursor.getLong(6),
                        cursor.getString(1),
                        cursor.getString(2),
                        parkingStartedDate,
                        parkingEndDate,
                        cursor.getInt(5)
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    private Cursor queryGetCars(String sortOrder, String userEmail) {
        // A null email is matched as the empty string. That finds rows stored with user_email ''
        // but not rows whose user_email is NULL, since NULL equals nothing in SQL.
        userEmail = userEmail == null ? "" : userEmail;
        return sqLiteDatabase.query("Cars", projectionOfCar(), "user_email=?"
                , new String[]{userEmail}, null, null, sortOrder);
    }

    /**
     * The order is fixed because readCarsFromCursor reads these columns by index; any added or
     * moved column must be mirrored there.
     */
    private String[] projectionOfCar() {
        return new String[]{
                "id",
                "car_name",
                "registration_number",
                "parking_date_started",
                "parking_date_end",
                "parking_type",
                "id_backend"};
    }


    /**
     * Plain inserts with no existence check; for update-or-insert by backend id use
     * updateOrInsertTicketsByBackendId.
     */
    public void addTickets(List<ResponseSoldTicket> l, boolean isArchive) {
        // Read once per call, so every ticket in the batch gets the same owner id.
        long userId = User.loadIdFromPreferences();
        for (ResponseSoldTicket ticket : l) {
            sqLiteDatabase.insert("TicketsBackend",
                    null, fromObjectToContentValues(ticket, userId, isArchive));
        }
    }

    /**
     * Single-ticket form of addTickets, with the same plain insert and no existence check.
     */
    public void addTicket(ResponseSoldTicket ticket, boolean isArchive) {
        long userId = User.loadIdFromPreferences();
        sqLiteDatabase.insert("TicketsBackend",
                null, fromObjectToContentValues(ticket, userId, isArchive));
    }

    /**
     * Update-or-insert keyed on backend_id, with one existence query per ticket. The mapper leaves
     * out null optional fields, so an update keeps the stored description, avatar, variant name
     * and foreign description when the new ticket lacks them.
     */
    public void updateOrInsertTicketsByBackendId(List<ResponseSoldTicket> l, boolean isArchive) {
        long userId = User.loadIdFromPreferences();
        for (ResponseSoldTicket ticket : l) {
            ContentValues cv = fromObjectToContentValues(ticket, userId, isArchive);

            if (hasTicketWithBackendId(ticket.getBackendId())) {
                String whereClause = "backend_id = ? ";
                String whereArgs[] = new String[]{String.valueOf(ticket.getBackendId())};

                // Updates every row carrying this backend_id, whatever its user or archive flag.
                // isArchive and userId are overwritten with this call's values.
                sqLiteDatabase.update("TicketsBackend", cv, whereClause, whereArgs);
            } else {
                sqLiteDatabase.insert("TicketsBackend", null, cv);
            }
        }
    }

    /**
     * Only counts the matching rows, then closes the cursor before returning.
     */
    private boolean hasTicketWithBackendId(long id) {
        Cursor cursor = sqLiteDatabase.query("TicketsBackend", projectionOfBackendTicketIds(), "backend_id=? "
                , new String[]{String.valueOf(id)}, null, null, null);

        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * An empty list returns early without touching the table. Otherwise the ids are joined into
     * the SQL text; for example, [5, 9] gives backend_id in (5,9).
     */
    public void deleteTicketsByBackendId(List<Long> idsList) {
        if (!idsList.isEmpty()) {
            String whereClause = "backend_id in (" + Joiner.on(",").join(idsList) + ")";
            sqLiteDatabase.delete("TicketsBackend", whereClause, null);
        }
    }

    /**
     * Builds a full ticket row. createdAt and updatedAt both get updated_at, or the current time
     * when updated_at is null, and validTo becomes 0 when null. For example, updated_at 1000 ms
     * with validTo null gives createdAt 1000, updatedAt 1000 and validTo 0.
     */
    private ContentValues fromObjectToContentValues(ResponseSoldTicket ticket,
                                                    long userId, boolean isArchive) {

        ContentValues cv = new ContentValues();

        Date updatedAt = ticket.getUpdated_at();
        Date validTo = ticket.getValidTo();

        long validDate, updateDate, createdDate;

        if (updatedAt == null) {
            Date now = new Date();
            validDate = (validTo == null) ? 0 : validTo.getTime();
            updateDate = createdDate = now.getTime();
        } else {
            validDate = (validTo == null) ? 0 : validTo.getTime();
            updateDate = createdDate = updatedAt.getTime();
        }

        cv.put("createdAt", createdDate);
        cv.put("updatedAt", updateDate);
        cv.put("validTo", validDate);

        // Optional text fields are put only when non-null. On insert they are left out of the row,
        // and on update the stored value is kept.
        if (ticket.getDescription() != null)
            cv.put("description", ticket.getDescription());

        if (ticket.getAvatar() != null)
            cv.put("avatar", ticket.getAvatar());

        cv.put("productName", ticket.getProduct_name());
        cv.put("quantity", ticket.getQuantity());
        cv.put("status", ticket.getStatus());
        cv.put("totalAmount", ticket.getTotalAmount());
        cv.put("mobillonPrice", ticket.getMobillonPrice());
        cv.put("posDesc", ticket.getCompanyName());
        cv.put("userId", userId);
        // posIdentifier is always written as the empty string. Booleans below are stored as 1 or
        // 0.
        cv.put("posIdentifier", "");
        cv.put("qrcodeString", ticket.getQrCode());

        if (ticket.getVariantName() != null)
            cv.put("variantName", ticket.getVariantName());

        if (ticket.getForeignDescription() != null)
            cv.put("foreignDescription", ticket.getForeignDescription());


        cv.put("isArchive", isArchive ? 1 : 0);
        cv.put("backend_id", ticket.getBackendId());
        cv.put("companyId", ticket.getCompanyId());
        cv.put("isReverseOrder", ticket.isReverseOrder() ? 1 : 0);

        return cv;
    }

    /**
     * At subscription the query runs on the background scheduler. It emits a single list of
     * tickets with status 2 or 4, newest createdAt first, then completes, with delivery on the
     * main thread.
     */
    public Observable<ArrayList<TicketBackend>> loadBoughtTickets(
            final long userId, final boolean isArchive,
            final boolean restaurantExists, final long restaurantId) {
        Observable<ArrayList<TicketBackend>> observable = Observable.create(
                new Observable.OnSubscribe<ArrayList<TicketBackend>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<TicketBackend>> subscriber) {
                        Cursor cursor = queryGetBoughtTicketsBackend(
                                "createdAt DESC",
                                userId, isArchive, restaurantExists, restaurantId);
                        ArrayList<TicketBackend> tickets =
                                readBackendTicketsFromCursor(cursor);
                        subscriber.onNext(tickets);
                        subscriber.onCompleted();
                    }
                });
        observable = observable.observeOn(MyScheduler.getMainThreadScheduler()).subscribeOn(MyScheduler.getScheduler());
        return observable;
    }

    /**
     * Synchronous, on the caller's thread. It returns backend_id values under the same user,
     * archive and company filters, but without the status filter of loadBoughtTickets.
     */
    public ArrayList<Long> loadBoughtTicketsIds(
            final long userId, final boolean isArchive,
            final boolean restaurantExists, final long restaurantId) {

        Cursor cursor = queryGetBoughtTicketsBackendIds(
                "createdAt DESC",
                userId, isArchive, restaurantExists, restaurantId);
        ArrayList<Long> tickets =
                readBackendTicketsFromCursorIds(cursor);
        return tickets;

    }

    /**
     * Indexes follow projectionOfBackendTicket. Several numeric columns are read as text and
     * parsed with Long.valueOf or Integer.valueOf, so they must hold numeric text, because a NULL
     * column yields a null string and the parse throws. Column 19 (isReverseOrder) maps 1 or 0
     * back to a boolean. The cursor is closed here.
     */
    private ArrayList<TicketBackend> readBackendTicketsFromCursor(Cursor cursor) {
        ArrayList<TicketBackend> list = new ArrayList<TicketBackend>(cursor.getCount());

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                TicketBackend t = new TicketBackend(
                        cursor.getLong(0),
                        Long.valueOf(cursor.getString(1)), // createdAt
                        cursor.getString(2), // description
                        Integer.valueOf(cursor.getString(3)), // mobillonPrice
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getInt(8),
                        Integer.valueOf(cursor.getString(9)),
                        Long.valueOf(cursor.getString(10)), // updatedAt

                        cursor.getString(11),
                        cursor.getString(12),
                        cursor.getString(13),

                        cursor.getString(14),
                        cursor.getString(15),
                        Long.valueOf(cursor.getString(16)),
                        Long.valueOf(cursor.getString(17)),
                        cursor.getLong(18),
                        cursor.getLong(19) != 0

                );

                list.add(t);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Reads only column 0, which is backend_id in the ids projection, then closes the cursor.
     */
    private ArrayList<Long> readBackendTicketsFromCursorIds(Cursor cursor) {
        ArrayList<Long> list = new ArrayList<Long>(cursor.getCount());

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                list.add(cursor.getLong(0));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    private Cursor queryGetBoughtTicketsBackend(
            String sortOrder,
            long userId, boolean isArchive,
            boolean restaurantExists, long restaurantId) {

        // userId and the two status values are bound as arguments. The archive test is completed
        // below: isArchive <> 0 for archived tickets, isArchive = 0 otherwise.
        String selectionArg = "userId=? AND (status=? OR status=?) AND isArchive";


        if (isArchive) {
            selectionArg+=" <> 0 ";
        } else{
            selectionArg+=" = 0 ";
        }

        // Restricts results to one company, with the id appended as literal text; for example,
        // restaurantId 7 adds AND companyId = 7.
        if(restaurantExists){
            selectionArg+=" AND companyId = " + String.valueOf(restaurantId)+ " ";
        }

        // The values 2 and 4 fill the two status placeholders in order, after the userId
        // placeholder.
        return sqLiteDatabase.query("TicketsBackend", projectionOfBackendTicket(), selectionArg
                , new String[]{String.valueOf(userId),
                        String.valueOf(2),
                        String.valueOf(4)},
                null, null, sortOrder);
    }

    private Cursor queryGetBoughtTicketsBackendIds(
            String sortOrder,
            long userId, boolean isArchive,
            boolean restaurantExists, long restaurantId) {

        // Same archive and company filters as queryGetBoughtTicketsBackend, but with no status
        // condition, so tickets of any status match.
        String selectionArg = "userId=? AND isArchive";


        if (isArchive) {
            selectionArg += " <> 0 ";
        } else {
            selectionArg += " = 0 ";
        }

        if (restaurantExists) {
            selectionArg += " AND companyId = " + String.valueOf(restaurantId) + " ";
        }

        return sqLiteDatabase.query("TicketsBackend", projectionOfBackendTicketIds(), selectionArg
                , new String[]{String.valueOf(userId)},
                null, null, sortOrder);
    }

    /**
     * Filters by owner only, with no archive or status condition; the id is passed already as
     * text.
     */
    private Cursor queryGetTicketsBackend(String sortOrder, String userId) {
        return sqLiteDatabase.query("TicketsBackend", projectionOfBackendTicket(),
                "userId=?",
                new String[]{userId},
                null, null, sortOrder);
    }

    /**
     * readBackendTicketsFromCursor reads these 20 columns by index, so their order must stay in
     * step with it.
     */
    private String[] projectionOfBackendTicket() {
        return new String[]{"id",
                "createdAt",
                "description",
                "mobillonPrice",
                "posIdentifier",
                "avatar",
                "productName",
                "quantity",
                "status",
                "totalAmount",
                "updatedAt",
                "userId",
                "qrcodeString",

                "posDesc",
                "variantName",
                "foreignDescription",
                "validTo",

                "backend_id",
                "companyId",
                "isReverseOrder"

        };
    }

    /**
     * Single-column projection, used both by the existence check and by the backend id list.
     */
    private String[] projectionOfBackendTicketIds() {
        return new String[]{"backend_id"
        };
    }


    /**
     * Deletes every archived or every non-archived ticket, for all users, because there is no
     * userId condition.
     */
    public void deleteAllTickets(boolean isArchive) {

        String where = "isArchive";

        if (isArchive) {
            where += " <> 0 ";
        } else {
            where += " = 0 ";
        }

        sqLiteDatabase.delete("TicketsBackend", where,
                null);
    }

    /**
     * Formats the date as yyyy-MM-dd HH:mm:ss.
     *
     * @param date date to format
     * @return formatted string, or null when date is null
     */
    private String getStringFromDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * The optional content column sits at index 8, so each later column shifts by one: 12 columns
     * without content, 13 with it. readRegulationFromCursor must get the same includeContent flag,
     * or it reads the wrong columns.
     */
    private String[] projectionOfRegulations(boolean includeContent) {
        ArrayList<String> regulationList = new ArrayList<>(20);
        regulationList.add("id");
        regulationList.add("backend_id");
        regulationList.add("company_id");
        regulationList.add("user_id");
        regulationList.add("version");
        regulationList.add("is_required");
        regulationList.add("sort_order");
        regulationList.add("title");
        if (includeContent) {
            regulationList.add("content"
            );
        }
        regulationList.add("is_confirmed"
        );

        regulationList.add("valid_from"
        );
        regulationList.add("company_avatar"
        );
        regulationList.add("company_name"
        );


        String[] projection = new String[regulationList.size()];
        return regulationList.toArray(projection);
    }

    /**
     * The local id is not written, so the same mapper serves both insert and update by id. A null
     * title, content or validFrom is left out, which keeps the stored value on update. Booleans
     * are stored as 1 or 0 and validFrom as epoch milliseconds.
     */
    private ContentValues fromObjectToContentValues(Regulation reg) {
        ContentValues cv = new ContentValues();
        cv.put("backend_id", reg.backendId);
        cv.put("company_id", reg.companyId);
        cv.put("user_id", reg.userId);
        cv.put("version", reg.version);
        cv.put("is_required", reg.isRequired ? 1 : 0);
        cv.put("sort_order", reg.sortOrder);
        if (reg.title != null) {
            cv.put("title", reg.title);
        }
        if (reg.content != null) {
            cv.put("content", reg.content);
        }
        cv.put("is_confirmed", reg.isConfirmed ? 1 : 0);
        if ((reg.validFrom != null))
            cv.put("valid_from", reg.validFrom.getTime());

        cv.put("company_avatar", reg.company_avatar);
        cv.put("company_name", reg.company_name);

        return cv;
    }

    /**
     * Walks the columns in projection order with a running index. For example, with includeContent
     * false is_confirmed is read at index 8; with true it is at index 9, because content occupies
     * index 8.
     */
    private Regulation readRegulationFromCursor(Cursor cursor, boolean includeContent) {
        int pos = 0;
        Regulation r = new Regulation();
        //recreate the instance of the same fields order
        r.id = cursor.getLong(pos);
        pos++;
        r.backendId = cursor.getLong(pos);
        pos++;
        r.companyId = cursor.getLong(pos);
        pos++;
        r.userId = cursor.getLong(pos);
        pos++;
        r.version = cursor.getInt(pos);
        pos++;

        r.isRequired = (cursor.getInt(pos) != 0);
        pos++;
        r.sortOrder = cursor.getInt(pos);
        pos++;
        r.title = cursor.getString(pos);
        pos++;
        if (includeContent) {
            r.content = cursor.getString(pos);
            pos++;
        }
        r.isConfirmed = cursor.getInt(pos) != 0;
        pos++;

        r.validFrom = new Date(cursor.getLong(pos));
        pos++;
        r.company_avatar = cursor.getString(pos);
        pos++;
        r.company_name = cursor.getString(pos);

        return r;
    }

    /**
     * A null cursor gives an empty list. Otherwise every row is mapped and the cursor is closed.
     */
    private ArrayList<Regulation> readRegulationsFromCursor(Cursor cursor, boolean withContent) {

        if (cursor == null) return new ArrayList<>();

        ArrayList<Regulation> list = new ArrayList<>(cursor.getCount());
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                list.add(readRegulationFromCursor(cursor, withContent));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Only user_id is always applied. Both flags true, or both false, leave is_confirmed
     * unfiltered; exactly one true keeps only confirmed (1) or only unconfirmed (0) rows.
     */
    private Cursor queryGetRegulations(String sortOrder, long userId, boolean acceptedRegulations, boolean notAcceptedRegulations, boolean includeContent) {
        String selectionArg = "user_id=" + String.valueOf(userId);
        if (acceptedRegulations && notAcceptedRegulations) {
            // show both. Do nothing
        } else if (acceptedRegulations) {
            selectionArg += " AND is_confirmed=1 ";
        } else if (notAcceptedRegulations) {
            selectionArg += " AND is_confirmed=0 ";
        }

        return sqLiteDatabase.query("regulations", projectionOfRegulations(includeContent),
                selectionArg, null, null, null, sortOrder);
    }

    /**
     * Always includes content, so its rows must be read with includeContent true.
     */
    private Cursor queryGetRegulation(long regulationId) {
        String selectionArg = "id=?";

        return sqLiteDatabase.query("regulations", projectionOfRegulations(true),
                selectionArg, new String[]{String.valueOf(regulationId)}, null, null, null);
    }

    public Observable<ArrayList<Regulation>> loadRegulations(final long userId,
                                                             final boolean acceptedRegulations,
                                                             final boolean notAcceptedRegulations,
                                                             final boolean includeContent) {
        Observable<ArrayList<Regulation>> observable = Observable.create(
                new Observable.OnSubscribe<ArrayList<Regulation>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<Regulation>> subscriber) {

                        Cursor cursor = queryGetRegulations("sort_order ASC",
                                userId, acceptedRegulations, notAcceptedRegulations, includeContent);

                        ArrayList<Regulation> list =
                                readRegulationsFromCursor(cursor, includeContent);
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                });
        // As in loadBoughtTickets, the query runs on the background scheduler and results are
        // delivered on the main thread.
        observable = observable.observeOn(MyScheduler.getMainThreadScheduler()).subscribeOn(MyScheduler.getScheduler());
        return observable;
    }

    /**
     * Returns null when no row has this id; a found regulation includes its content.
     */
    public Regulation loadRegulation(long regulationId) {
        Cursor cursor = queryGetRegulation(regulationId);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            Regulation regulation = readRegulationFromCursor(cursor, true);
            cursor.close();
            return regulation;
        }
        return null;
    }

    public void updateRegulation(Regulation regulation) {
        // Matches on the local id. Every mapped field, including backend_id and user_id, is
        // rewritten from the object.
        String whereClause = "id = " + String.valueOf(regulation.id);
        sqLiteDatabase.update("regulations", fromObjectToContentValues(regulation), whereClause,
                null);
    }

    /**
     * The lookup uses regulation.userId with the backendId argument, while a new row is stamped
     * with the userId argument. When a row exists, only its local id is copied into regulation and
     * nothing is updated. Any exception is logged and swallowed, so the caller cannot tell whether
     * the insert happened.
     */
    public void insertRegulationIfNotExists(long userId, long backendId, Regulation regulation) {
        String sql = "SELECT * from regulations WHERE "
                + "user_id = " + String.valueOf(regulation.userId)
                + " AND backend_id = " + String.valueOf(backendId);

        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            boolean regulationExists = false;
            if (cursor.moveToFirst()) {
                regulationExists = true;
                // Of the mapped row only the id, read from index 0, is kept.
                regulation.id = readRegulationFromCursor(cursor, false).id;
            }
            cursor.close();
            if (!regulationExists) {
                regulation.userId = userId;
                regulation.backendId = backendId;
                insertRegulation(regulation);
            }
        } catch (Exception e) {
            Log.d(TAG, "An exception in insertRegulationIfNotExists, exception: " + e.getMessage());
        }
    }

    /**
     * Makes the user's stored regulations match newRegulations by backend id. Matching rows are
     * updated in place, stored rows missing from the new list are deleted, and new ones are
     * inserted. Both lists are sorted first so that one merge pass is enough. newRegulations is
     * sorted in place, and every inserted or updated item gets its local id and userId set.
     */
    public void updateRegulations(long userId, List<Regulation> newRegulations) {
        // Stored rows are read without content, since the merge only needs id and backendId.
        ArrayList<Regulation> existingRegulations = readRegulationsFromCursor(
                queryGetRegulations(null, userId,
                        true, true, false), false);
        if (existingRegulations == null) existingRegulations = new ArrayList<Regulation>();

        Collections.sort(newRegulations, (rn1, rn2) -> MyNumberUtils.longComparator(rn1.backendId, rn2.backendId));
        Collections.sort(existingRegulations, (rn1, rn2) -> MyNumberUtils.longComparator(rn1.backendId, rn2.backendId));

        // merge both lists sorted by backend id: update matches, delete stale, insert new
        Iterator<Regulation> iterNew = newRegulations.iterator();
        Iterator<Regulation> iterExisting = existingRegulations.iterator();
        boolean next;
        // Example: new backend ids [1,3,5] against stored [1,2,5]. 1=1 updates and advances both
        // (3 vs 2). 2<3 deletes 2 and advances stored (3 vs 5). 5>3 inserts 3 and advances new (5
        // vs 5). 5=5 updates, and with both lists exhausted the loop stops.
        if ((iterNew.hasNext()) && (iterExisting.hasNext())) {
            Regulation drn = iterNew.next();
            Regulation rn = iterExisting.next();
            do {
                next = true;
                if (rn.backendId == drn.backendId) {
                    // update
                    drn.id = rn.id;
                    drn.userId = userId;
                    updateRegulation(drn);
                    if ((iterNew.hasNext()) && (iterExisting.hasNext())) {
                        drn = iterNew.next();
                        rn = iterExisting.next();
                    } else {
                        // Leaves whatever remains in either list to the trailing loops below.
                        next = false;
                    }
                } else if (rn.backendId < drn.backendId) {
                    // A stored id smaller than the current new id cannot appear later in the
                    // sorted new list, so that row is stale.
                    deleteRegulation(rn.id);
                    if (iterExisting.hasNext()) {
                        rn = iterExisting.next();
                    } else {
                        // Stored list exhausted: the pending new item is inserted here and any
                        // remaining ones by the trailing loop.
                        drn.userId = userId;
                        insertRegulation(drn);
                        next = false;
                    }
                } else {
                    // The stored id is larger, so the current new item has no stored counterpart
                    // and is inserted.
                    drn.userId = userId;
                    insertRegulation(drn);
                    if (iterNew.hasNext()) {
                        drn = iterNew.next();
                    } else {
                        // New list exhausted: the pending stored row is stale, and the trailing
                        // loop deletes the rest.
                        deleteRegulation(rn.id);
                        next = false;
                    }
                }
            } while (next);
        }

        // When the merge ends, at most one of these two loops has items left. They also handle the
        // case where either list started empty.
        while (iterNew.hasNext()) {
            Regulation drn = iterNew.next();
            drn.userId = userId;
            insertRegulation(drn);
        }
        while (iterExisting.hasNext()) {
            Regulation rn = iterExisting.next();
            deleteRegulation(rn.id);
        }
    }

    private void deleteRegulation(long regulationId) {
        String whereClause = "id = " + String.valueOf(regulationId);
        sqLiteDatabase.delete("regulations", whereClause, null);
    }

    /**
     * Writes the new row id back into the object; it is -1 if the insert failed.
     */
    private void insertRegulation(Regulation regulation) {

        Object lastId = sqLiteDatabase.insert("regulations", null, fromObjectToContentValues(regulation));
        regulation.id = (long) lastId;
    }

    /**
     * Changes only is_confirmed, stored as 1 or 0, for the row with this local id.
     */
    public void updateRegulationConfirmation(long regulationId, boolean isConfirmed) {
        ContentValues cv = new ContentValues();
        cv.put("is_confirmed", isConfirmed ? 1 : 0);
        String whereClause = "id = " + String.valueOf(regulationId);
        sqLiteDatabase.update("regulations", cv, whereClause,
                null);
    }

    /**
     * Counts required regulations the user has not yet confirmed. On any exception it logs and
     * returns 0.
     */
    public int findNeededRegulationsToConfirm(long userId) {
        int numberOfNeededRegulations = 0;
        String sql = "SELECT count(id) from regulations WHERE "
                + "user_id = " + userId
                + " AND is_required = 1"
                + " AND is_confirmed = 0";
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            cursor.moveToFirst();
            numberOfNeededRegulations = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, "An exception when calculating how many regulations need to be confirmed, exception: " +
                    e.getMessage());
        }
        return numberOfNeededRegulations;
    }

    /**
     * update returns the number of changed rows, so zero means no row matched the where clause.
     */
    private boolean wereRowsAffected(int numberOfRows) {

        return numberOfRows > 0;
    }
}

/*
 * Holds the SQL schema strings for a SQLite database: table and column names, plus CREATE and DROP
 * statements for the Cars, TicketsBackend and regulations tables and only a DROP for Tickets. Each
 * nested class builds its statements by joining column names with the type fragments and comma
 * defined at the top, so renaming a column constant changes the schema text too. TicketsBackend
 * also carries statements that add its reverse-order column to an older table.
 */
package pl.raldeza.androidmobill.main.data.database.data;

public class DatabaseContract {

    /**
     * The type fragments start with a space so that "id" + INTEGER_TYPE reads "id INTEGER".
     */
    private final static String TEXT_TYPE = " TEXT";
    private final static String INTEGER_TYPE = " INTEGER";
    private final static String COMMA_SEP = ",";

    /**
     * Being abstract and static, these nested classes cannot be instantiated and serve only as
     * namespaces for constants.
     */
    public static abstract class Ticket {
        public static final String TABLE_NAME = "Tickets";

        /**
         * IF EXISTS lets the drop run without error on a database where the table was never
         * created.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    public static abstract class Car {
        public static final String TABLE_NAME = "Cars";

        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_ID_BACKEND = "id_backend";
        public static final String COLUMN_NAME_USER_EMAIL = "user_email";
        public static final String COLUMN_NAME_CAR_NAME = "car_name";
        public static final String COLUMN_NAME_REGISTRATION_NUMBER = "registration_number";
        /**
         * Both parking dates are INTEGER columns without NOT NULL, so dates go in as numbers and
         * either may be NULL.
         */
        public static final String COLUMN_NAME_PARKING_DATE_STARTED = "parking_date_started";
        public static final String COLUMN_NAME_PARKING_DATE_END = "parking_date_end";
        public static final String COLUMN_NAME_PARKING_TYPE = "parking_type";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The concatenation begins "CREATE TABLE Cars (id INTEGER PRIMARY KEY
         * AUTOINCREMENT,id_backend INTEGER,user_email TEXT NOT NULL,". The last column gets no
         * COMMA_SEP because a trailing comma before ")" is a syntax error. AUTOINCREMENT keeps
         * SQLite from reusing ids, even after the highest row is deleted.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                        COLUMN_NAME_ID_BACKEND + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_USER_EMAIL + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_CAR_NAME + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_REGISTRATION_NUMBER + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_PARKING_DATE_STARTED + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_PARKING_DATE_END + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_PARKING_TYPE + INTEGER_TYPE +
                        " )";
    }

    /**
     * Column names here mix camelCase such as totalAmount with snake_case such as backend_id, so
     * SQL must take them from these constants exactly.
     */
    public static abstract class TicketsBackend {
        public static final String TABLE_NAME = "TicketsBackend";

        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_BACKEND_ID = "backend_id";
        public static final String COLUMN_NAME_TOTAL_AMOUNT = "totalAmount";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_PRODUCT_NAME = "productName";
        public static final String COLUMN_NAME_QRCODE_STRING = "qrcodeString";
        public static final String COLUMN_NAME_MOBILLON_PRICE = "mobillonPrice";
        public static final String COLUMN_NAME_UPDATED_AT = "updatedAt";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_CREATED_AT = "createdAt";
        public static final String COLUMN_NAME_USER_ID = "userId";
        /**
         * quantity is declared TEXT NOT NULL, unlike the numeric amount columns, so it is stored
         * as a string.
         */
        public static final String COLUMN_NAME_QUANTITY = "quantity";
        public static final String COLUMN_NAME_AVATAR = "avatar";
        public static final String COLUMN_NAME_POS_IDENTIFIER = "posIdentifier";
        public static final String COLUMN_NAME_POS_DESCRIPTION = "posDesc";
        public static final String COLUMN_NAME_VARIANT_NAME = "variantName";
        public static final String COLUMN_NAME_FOREIGN_DESCRIPTION = "foreignDescription";
        public static final String COLUMN_NAME_VALID_TO = "validTo";
        public static final String COLUMN_NAME_IS_ARCHIVE_TICKET = "isArchive";
        public static final String COLUMN_NAME_COMPANY_ID = "companyId";
        public static final String COLUMN_NAME_IS_REVERSE_ORDER = "isReverseOrder";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * A plain INTEGER PRIMARY KEY makes id an alias for SQLite's rowid. An insert with a null
         * id gets one more than the current largest, and unlike in the AUTOINCREMENT tables, the
         * id of a deleted top row can come back.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                        COLUMN_NAME_BACKEND_ID + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_TOTAL_AMOUNT + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_STATUS + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_PRODUCT_NAME + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_QRCODE_STRING + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_MOBILLON_PRICE + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_UPDATED_AT + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_CREATED_AT + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_USER_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_QUANTITY + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_AVATAR + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_POS_IDENTIFIER + TEXT_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_POS_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_VARIANT_NAME + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_FOREIGN_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_VALID_TO + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_IS_ARCHIVE_TICKET + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_COMPANY_ID + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_IS_REVERSE_ORDER + INTEGER_TYPE +
                        " )";

        /**
         * The statements must run in array order: ALTER adds isReverseOrder with NULL in every
         * existing row, and the UPDATE then sets all of them to 0. Tables made by
         * SQL_CREATE_ENTRIES already have the column, and adding it again fails with a duplicate
         * column error, so these statements suit only older tables.
         */
        public static final String[] UPGRADE_TO_27 = new String[]{
                "ALTER TABLE " + TABLE_NAME +
                        " ADD COLUMN " + COLUMN_NAME_IS_REVERSE_ORDER + " INTEGER",
                "UPDATE " + TABLE_NAME + " SET " + COLUMN_NAME_IS_REVERSE_ORDER + " = 0"
        };
    }

    /**
     * Flag columns such as is_required and is_confirmed are INTEGER NOT NULL, since SQLite has no
     * boolean type.
     */
    public static abstract class Regulations {
        public static final String TABLE_NAME = "regulations";

        public static final String COLUMN_NAME_ID = "id";
        /**
         * backend_id, company_id, user_id, version and sort_order are all NOT NULL, so an insert
         * that lacks any of them fails.
         */
        public static final String COLUMN_NAME_BACKEND_ID = "backend_id";
        public static final String COLUMN_NAME_COMPANY_ID = "company_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_VERSION = "version";
        public static final String COLUMN_NAME_IS_REQUIRED = "is_required";
        public static final String COLUMN_NAME_SORT_ORDER = "sort_order";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_CONTENT = "content";
        public static final String COLUMN_NAME_IS_CONFIRMED = "is_confirmed";
        public static final String COLUMN_NAME_VALID_FROM = "valid_from";
        public static final String COLUMN_NAME_COMPANY_AVATAR = "company_avatar";
        public static final String COLUMN_NAME_COMPANY_NAME = "company_name";

        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        /**
         * The last column is followed by " " and ")", so the statement ends "company_name TEXT )",
         * which SQLite accepts.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                        COLUMN_NAME_BACKEND_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_COMPANY_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_USER_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_VERSION + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_IS_REQUIRED + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_SORT_ORDER + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_CONTENT + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_IS_CONFIRMED + INTEGER_TYPE + " NOT NULL" + COMMA_SEP +
                        COLUMN_NAME_VALID_FROM + INTEGER_TYPE + COMMA_SEP +
                        COLUMN_NAME_COMPANY_AVATAR + TEXT_TYPE + COMMA_SEP +
                        COLUMN_NAME_COMPANY_NAME + TEXT_TYPE + " " +
                        ")";
    }
}

package com.tm.nabil.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tm.nabil.fcm.MyNotification;

import java.util.ArrayList;

/**
 * The Class DBHandler.
 */
public class DBHandler extends SQLiteOpenHelper {

    //--------------------------------------------------------------------------
    // Class Constants
    //--------------------------------------------------------------------------

    /**
     * The database version
     */
    private static final int DATABASE_VERSION = 1;
    // table names.
    /**
     * Table "content".
     */
    private static final String TABLE_CONTENT = "content";

    /**
     * Table "cart".
     */
    private static final String TABLE_CART = "cart";

    /**
     * Table "noti_inbox".
     */
    private static final String TABLE_INBOX = "noti_inbox";

    /**
     * Table "caching".
     */
    private static final String TABLE_CACHING = "caching";

    // column names.
    /**
     * Table column 'query_str'.
     */
    private static final String KEY_QUERY_STR = "query_str";

    /**
     * Table column 'action_type'.
     */
    private static final String KEY_CACHING_ACTION = "action_type";
    /**
     * Table column 'caching_date'.
     */
    private static final String KEY_CACHING_LAST_UPDATE = "caching_date";

    /**
     * Table column 'json_resp'.
     */
    private static final String KEY_JSON_RESP = "json_resp";

    /**
     * Table column 'product_id'.
     */
    private static final String KEY_CART_PROD_ID = "product_id";

    /**
     * Table column 'product_price'.
     */
    private static final String KEY_CART_PROD_PRICE = "product_price";

    /**
     * Table column 'product_quantity'.
     */
    private static final String KEY_CART_PROD_QUANTITY = "product_quantity";

    /**
     * Table column 'product_img'.
     */
    private static final String KEY_CART_PROD_IMAGE = "product_img";

    /**
     * Table column 'product_name'.
     */
    private static final String KEY_CART_PROD_NAME = "product_name";

    /**
     * Table column 'inbox_title'.
     */
    private static final String KEY_INBOX_TITLE = "inbox_title";

    /**
     * Table column 'inbox_body'.
     */
    private static final String KEY_INBOX_BODY = "inbox_body";

    /**
     * Table column 'inbox_date'.
     */
    private static final String KEY_INBOX_DATE = "inbox_date";

    /**
     * Table "content" create statement.
     */
    private static final String CREATE_CONTENT_TABLE =
            "CREATE TABLE " + TABLE_CONTENT + "(" + KEY_QUERY_STR + " TEXT ," + KEY_JSON_RESP + " TEXT" + ")";

    /**
     * Table "cart" create statement.
     */
    private static final String CREATE_CART_TABLE =
            "CREATE TABLE " + TABLE_CART + "(" + KEY_CART_PROD_ID + " INTEGER ," + KEY_CART_PROD_PRICE + " TEXT," + KEY_CART_PROD_QUANTITY + " INTEGER," + KEY_CART_PROD_NAME + " TEXT," + KEY_CART_PROD_IMAGE + " TEXT" + ")";

    /**
     * Table "noti_inbox" create statement.
     */
    private static final String CREATE_NOTI_TABLE =
            "CREATE TABLE " + TABLE_INBOX + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_INBOX_TITLE + " TEXT ," + KEY_INBOX_BODY + " TEXT," + KEY_INBOX_DATE + " TEXT" + ")";

    /**
     * Table "caching" create statement.
     */
    private static final String CREATE_CACHING_TABLE =
            "CREATE TABLE " + TABLE_CACHING + "(" + KEY_CACHING_ACTION + " TEXT ," + KEY_CACHING_LAST_UPDATE + " TEXT" + ")";

    
    /**
     * The Constant DATABASE_NAME.
     */
    private static final String DATABASE_NAME = "nabilfood_db";

    /**
     * Instantiates a new data base handler.
     *
     * @param context the context
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four tables are created in one pass, so every table must have its create statement
        // listed here for a fresh install to have it.
        db.execSQL(CREATE_CONTENT_TABLE);
        db.execSQL(CREATE_CART_TABLE);
        db.execSQL(CREATE_NOTI_TABLE);
        db.execSQL(CREATE_CACHING_TABLE);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the content table if it exists
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENT);
        // Create it again; the cart, inbox and caching tables keep their rows
        db.execSQL(CREATE_CONTENT_TABLE);
    }

    /**
     * Adding Content_Response.
     *
     * @param queryStr    the query string.
     * @param jsonContent the json content.
     */
    public void addContentResp(String queryStr, String jsonContent) {
    	// Always inserts a new row and never replaces one, so the same query string can end up
    	// with several stored responses.
    	SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUERY_STR, queryStr);
        values.put(KEY_JSON_RESP, jsonContent);
        // Each write method opens and closes its own connection, so a series of calls is not one
        // transaction.
        db.insert(TABLE_CONTENT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adding Caching.
     *
     * @param action_type the action type.
     * @param caching_date the caching date.
     */
    public void addCaching(String action_type, String caching_date) {
        // Like content rows, caching rows are appended, so repeated calls for one action type
        // leave several dates.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CACHING_ACTION, action_type);
        values.put(KEY_CACHING_LAST_UPDATE, caching_date);
        db.insert(TABLE_CACHING, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adding noti.
     *
     * @param title the noti title.
     * @param body the noti body.
     * @param date the noti date.
     */
    public void addInbox(String title, String body, String date) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_INBOX_TITLE, title);
        values.put(KEY_INBOX_BODY, body);
        values.put(KEY_INBOX_DATE, date);
        // The id column is filled by AUTOINCREMENT, which gives getInbox its insertion order.
        db.insert(TABLE_INBOX, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adding cart.
     *
     * @param prodID the product ID.
     * @param prodPrice the product price.
     * @param prodQuantity the product quantity.
     * @param prodName the product name.
     * @param prodImage the product image.
     */
    public void addCart(int prodID, String prodPrice, int prodQuantity, String prodName, String prodImage) {
        // Adding a product that is already in the cart makes a second row rather than raising the
        // quantity.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CART_PROD_ID, prodID);
        values.put(KEY_CART_PROD_PRICE, prodPrice);
        values.put(KEY_CART_PROD_QUANTITY, prodQuantity);
        values.put(KEY_CART_PROD_NAME, prodName);
        values.put(KEY_CART_PROD_IMAGE, prodImage);
        // Rows with quantity 0 are stored but are left out by getCart.
        db.insert(TABLE_CART, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Getting content response.
     *
     * @param queryStr The query string.
     * @return The first matching content, or null if there is none.
     */
    public Content getContentResp(String queryStr) {
        Content content = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The argument is bound, not concatenated, so quotes in the query string cannot change the
        // SQL.
        String selectQuery = "SELECT " + KEY_JSON_RESP + " FROM " + TABLE_CONTENT + " where " + KEY_QUERY_STR + " = ?";
        // String.valueOf turns a null argument into the text "null", which only matches a row
        // stored under that literal key.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(queryStr)});
        // Only the first matching row is read; if duplicates exist, which one comes first is not
        // fixed because there is no ORDER BY.
        if (cursor.moveToFirst()) {
            content = new Content(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return content;
    }

    /**
     * Getting Caching Date.
     *
     * @param action_type The action type.
     * @return The Caching Date.
     */
    public String getCachingDate(String action_type) {
        // With no matching row, the empty string is returned rather than null.
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + KEY_CACHING_LAST_UPDATE + " FROM " + TABLE_CACHING + " where " + KEY_CACHING_ACTION + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(action_type)});
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Getting cart by ID.
     *
     * @param prodID The product ID.
     * @return The cart.
     */
    public Cart getCartByID(int prodID) {
        Cart result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int, so building it into the SQL text cannot inject anything; only the
        // first row is used, whatever its quantity.
        String selectQuery = "SELECT " + KEY_CART_PROD_ID + "," + KEY_CART_PROD_PRICE + "," + KEY_CART_PROD_QUANTITY + " FROM " + TABLE_CART + " where " + KEY_CART_PROD_ID + " = " + prodID;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Name and image are not selected, so the returned cart carries only id, price and
            // quantity.
            result = new Cart();
            result.setProductID(cursor.getInt(0));
            result.setProductPrice(cursor.getString(1));
            result.setProductQuantity(cursor.getInt(2));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Getting cart.
     *
     * @return The cart.
     */
    public ArrayList<Cart> getCart() {
        ArrayList<Cart> result = new ArrayList<Cart>();
        SQLiteDatabase db = this.getReadableDatabase();
        // A zero quantity hides the row here without deleting it; negative quantities still pass
        // this filter.
        String selectQuery = "SELECT " + KEY_CART_PROD_ID + "," + KEY_CART_PROD_PRICE + "," + KEY_CART_PROD_QUANTITY + "," + KEY_CART_PROD_NAME + "," + KEY_CART_PROD_IMAGE + " FROM " + TABLE_CART + " where " + KEY_CART_PROD_QUANTITY + " != 0 ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                Cart cart = new Cart();
                cart.setProductID(cursor.getInt(0));
                cart.setProductPrice(cursor.getString(1));
                cart.setProductQuantity(cursor.getInt(2));
                cart.setProductName(cursor.getString(3));
                cart.setProductImg(cursor.getString(4));
                result.add(cart);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Getting noti inbox.
     *
     * @return The noti inbox.
     */
    public ArrayList<MyNotification> getInbox() {
        ArrayList<MyNotification> result = new ArrayList<MyNotification>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by the autoincrement id gives the newest notification first.
        String selectQuery = "SELECT " + KEY_INBOX_TITLE + "," + KEY_INBOX_BODY + "," + KEY_INBOX_DATE + " FROM " + TABLE_INBOX + " order by id desc";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MyNotification inbox = new MyNotification();
                inbox.setTitle(cursor.getString(0));
                inbox.setBody(cursor.getString(1));
                inbox.setDate(cursor.getString(2));
                result.add(inbox);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Deleting Content Response by query string.
     *
     * @param queryStr the query string.
     */
    public void deleteContentResp(String queryStr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Exact match, so every duplicate row stored under this key is removed together.
        db.execSQL("delete from " + TABLE_CONTENT + " WHERE " + KEY_QUERY_STR + " = ?", new Object[]{String.valueOf(queryStr)});
    	db.close(); // Closing database connection
    }

    /**
     * Deleting Content Response sub query string the 1st part.
     *
     * @param queryStr the query string.
     */
    public void deleteSubContentResp(String queryStr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Prefix match: "abc" removes "abc", "abc&x" and so on. Any % or _ in the argument also
        // acts as a wildcard, and SQLite's LIKE ignores ASCII case.
        db.execSQL("delete from " + TABLE_CONTENT + " WHERE " + KEY_QUERY_STR + " like ?", new Object[]{queryStr + "%"});
        db.close(); // Closing database connection
    }

    /**
     * Deleting Content Response sub query string the 2nd part.
     *
     * @param queryStr the query string.
     */
    public void deleteSubContentResp2(String queryStr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Suffix match: "abc" removes "xabc" and "abc". The same wildcard and case rules as the
        // prefix delete apply.
        db.execSQL("delete from " + TABLE_CONTENT + " WHERE " + KEY_QUERY_STR + " like ?", new Object[]{"%" + queryStr});
        db.close(); // Closing database connection
    }

    /**
     * Deleting caching by action type.
     *
     * @param actionType the action type.
     */
    public void deleteCaching(String actionType) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every date stored for the action type, so a following addCaching leaves
        // exactly one row.
        db.execSQL("delete from " + TABLE_CACHING + " WHERE " + KEY_CACHING_ACTION + " = ?", new Object[]{String.valueOf(actionType)});
        db.close(); // Closing database connection
    }

    /**
     * Deleting cart by ID.
     *
     * @param prodID Product id.
     */
    public void deleteFromCartByID(int prodID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This deletes all rows for the product, including any duplicates made by addCart.
        db.execSQL("delete from " + TABLE_CART + " WHERE " + KEY_CART_PROD_ID + " = " + prodID);
        db.close(); // Closing database connection
    }

    /**
     * Deleting cart.
     */
    public void deleteCart() {
        SQLiteDatabase db = this.getWritableDatabase();
        // This clears the cart table but leaves content, caching and inbox rows alone.
        db.execSQL("delete from " + TABLE_CART);
        db.close(); // Closing database connection
    }
}

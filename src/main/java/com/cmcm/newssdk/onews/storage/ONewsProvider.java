/*
 * A ContentProvider over one SQLite database with two tables, news and header. The first path
 * segment picks the route and the second is a scenario's hex id. init sets the static authority
 * and URIs, and the database helper is a static that NewsDbStore shares, so both use the same
 * database. Queries, inserts, updates and deletes on news add a scenario filter whenever the URI
 * carries a key. Header requests go to their own table, and clearall removes a header and its
 * related news in two separate deletes.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsTypeCodes;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

/**
 * Stores the news rows and the scenario headers. Paths (see ONewsScenario): "news" (all rows),
 * "news/KEY" (a scenario's rows; the query may carry groupBy, having, orderBy and limit as URI
 * parameters), "news/KEY/front|back" (inserts), "header" (keyed by "scenario"; an update that
 * matches no row inserts it), "bodysize/KEY[/CTYPE]" (one row "sum(bodysize)"), "clear/KEY" (the
 * scenario's rows) and "clearall/KEY" (its header and related rows).
 */
public class ONewsProvider extends ContentProvider {
	/**
	 * init fills this from the package name only when it is still empty, so a value set before
	 * init is kept.
	 */
	public static String authority = "";
	public static Uri NEWS_URI;
	public static Uri HEADER_URI;

	private static final String NEWS = "news";
	private static final String HEADER = "header";
	/**
	 * One helper per process, rebuilt when a different application context asks for the database.
	 */
	private static DbHelper helper;

	/** Sets the authority from the package name unless the host set one, and builds the URIs. */
	public static void init(Context context) {
		if (TextUtils.isEmpty(authority)) {
			authority = context.getPackageName() + ".onews";
		}
		NEWS_URI = Uri.parse("content://" + authority + "/" + NEWS);
		HEADER_URI = Uri.parse("content://" + authority + "/" + HEADER);
	}

	/** The database behind the provider, also written directly by NewsDbStore. */
	public static synchronized SQLiteDatabase getDatabase(Context context) {
		// The helper is rebuilt when it was opened for a different application context;
		// synchronized stops two threads from each building one.
		if (helper == null || helper.context != context.getApplicationContext()) {
			helper = new DbHelper(context.getApplicationContext());
		}
		return helper.getWritableDatabase();
	}

	@Override
	public boolean onCreate() {
		// Nothing is opened here; the database opens on the first call to db().
		return true;
	}

	private SQLiteDatabase db() {
		return getDatabase(getContext());
	}

	private static String key(Uri uri) {
		List<String> s = uri.getPathSegments();
		// The second path segment, such as "0x0132" in news/0x0132/front, or null for a bare news
		// or header path.
		return s.size() > 1 ? s.get(1) : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> s = uri.getPathSegments();
		// A URI with no path segments throws IndexOutOfBoundsException here.
		String path = s.get(0);
		if (HEADER.equals(path)) {
			// Header queries ignore any key and use only the caller's selection and sort order.
			return db().query(HEADER, projection, selection, selectionArgs, null, null, sortOrder);
		}
		if ("bodysize".equals(path)) {
			String where = "scenario=?";
			String[] args = { key(uri) };
			// With a type segment, as in bodysize/0x0132/4, the decimal 4 becomes "0x04" to match
			// the code form of the ctype column; a non-numeric segment throws
			// NumberFormatException.
			if (s.size() > 2) {
				where += " AND ctype=?";
				args = new String[] { key(uri), NewsTypeCodes.codeOf(Integer.parseInt(s.get(2))) };
			}
			// When no rows match, SQL's sum still returns a single row, holding NULL.
			return db().query(NEWS, new String[] { "sum(bodysize)" }, where, args, null, null, null);
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(NEWS);
		if (key(uri) != null) {
			// The key is escaped into the where clause, and the builder ANDs it with the caller's
			// selection.
			builder.appendWhere("scenario=");
			builder.appendWhereEscapeString(key(uri));
		}
		// An orderBy parameter in the URI takes precedence over the sortOrder argument.
		String orderBy = uri.getQueryParameter("orderBy");
		return builder.query(db(), projection, selection, selectionArgs, uri.getQueryParameter("groupBy"),
				uri.getQueryParameter("having"), orderBy != null ? orderBy : sortOrder, uri.getQueryParameter("limit"));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Every path other than header writes to news; a front or back segment makes no difference
		// to the insert.
		String table = HEADER.equals(uri.getPathSegments().get(0)) ? HEADER : NEWS;
		if (table.equals(NEWS)) {
			// Overwrites any scenario already in the values with the key from the URI.
			values.put("scenario", key(uri));
		}
		long id = db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// A failed insert returns id -1 and yields null instead of a row URI.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = db();
		// The whole batch commits once. insert() reaches the same database through db(), so its
		// writes join this transaction.
		db.beginTransaction();
		try {
			for (ContentValues cv : values) {
				insert(uri, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Counts every value passed in, including any whose insert returned null.
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (HEADER.equals(uri.getPathSegments().get(0))) {
			int rows = db().update(HEADER, values, selection, selectionArgs);
			// An update that matches no row becomes an insert of the same values, so the values
			// must include scenario for the new row to have its key.
			if (rows == 0 && db().insert(HEADER, null, values) >= 0) {
				rows = 1;
			}
			return rows;
		}
		return db().update(NEWS, values, scenarioWhere(uri, selection), scenarioArgs(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String path = uri.getPathSegments().get(0);
		if ("clearall".equals(path)) {
			// fromCode parses the key and formats it again, so "0x132" and "0x0132" both delete
			// the header stored as "0x0132".
			ONewsScenario scenario = ONewsScenario.fromCode(key(uri));
			db().delete(HEADER, "scenario=?", new String[] { scenario.getScenarioId() });
			// Returns only the number of related news rows deleted; the header count is dropped,
			// and the scenario's own news rows stay.
			return db().delete(NEWS, "scenario=?", new String[] { scenario.getRelatedScenario().getScenarioId() });
		}
		// clear/KEY and news/KEY both end up here, deleting that key's news rows that also match
		// the caller's selection.
		return db().delete(NEWS, scenarioWhere(uri, selection), scenarioArgs(uri, selectionArgs));
	}

	private static String scenarioWhere(Uri uri, String selection) {
		if (key(uri) == null) {
			return selection;
		}
		// The parentheses keep a caller's OR inside the scenario filter: "a=? OR b=?" becomes
		// "scenario=? AND (a=? OR b=?)".
		return TextUtils.isEmpty(selection) ? "scenario=?" : "scenario=? AND (" + selection + ")";
	}

	private static String[] scenarioArgs(Uri uri, String[] selectionArgs) {
		if (key(uri) == null) {
			return selectionArgs;
		}
		// The key takes the first slot to match the leading scenario=? placeholder, so args {"1"}
		// become {key, "1"}.
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = key(uri);
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Creates and upgrades the schema; getDatabase compares its context to decide whether to build
	 * a new helper.
	 */
	static class DbHelper extends SQLiteOpenHelper {
		final Context context;

		DbHelper(Context context) {
			super(context, "onews.db", null, 27);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The columns come from NewsItem's name lists, so a change to those lists reaches the
			// table only when it is created or upgraded.
			StringBuilder sql = new StringBuilder("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, scenario TEXT");
			for (String c : NewsItem.TEXT_COLUMNS) {
				sql.append(", ").append(c).append(" TEXT DEFAULT ''");
			}
			for (String c : NewsItem.INT_COLUMNS) {
				sql.append(", ").append(c).append(" INTEGER DEFAULT 0");
			}
			for (String c : NewsItem.LONG_COLUMNS) {
				sql.append(", ").append(c).append(" INTEGER DEFAULT 0");
			}
			// This unique pair is what lets CONFLICT_REPLACE overwrite an article already stored
			// in the same scenario.
			db.execSQL(sql.append(", UNIQUE (scenario, contentid))").toString());
			db.execSQL("CREATE TABLE header (scenario TEXT PRIMARY KEY, idseq INTEGER, reset INTEGER, sourcetag TEXT,"
					+ " referrer TEXT, extrainfo TEXT, cityid TEXT, cityname TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops both tables and creates them again, so every stored news row and
			// header is lost on a version change.
			db.execSQL("DROP TABLE IF EXISTS news");
			db.execSQL("DROP TABLE IF EXISTS header");
			onCreate(db);
		}
	}
}

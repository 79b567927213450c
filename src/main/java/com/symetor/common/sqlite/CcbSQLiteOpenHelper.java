package com.symetor.common.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>
 * 对原生SQLiteOpenHelper提供功能增强<br>
 * 所有访问均返回CcbSQLiteDatabase以提供丰富的功能<br>
 * </p>
 */
public abstract class CcbSQLiteOpenHelper
{
	/** SQLiteOpenHelper实例 */
	private SQLiteOpenHelper mHelper;

	/** CcbSQLiteDatabase实例 */
	private CcbSQLiteDatabase mDatabase;

	/** Whether write-ahead logging is requested by the getters */
	private boolean mWriteAheadLoggingEnabled = true;

	/**
	 * 创建 CcbSQLiteOpenHelper 实例
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public CcbSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		// The database is opened on the first getWritableDatabase or getReadableDatabase call, so
		// the subclass callbacks run after the subclass constructor.
		super();
		// The anonymous helper turns each framework callback into a call on this class, passing
		// the wrapped CcbSQLiteDatabase instead of the raw SQLiteDatabase.
		mHelper = new SQLiteOpenHelper(context, name, factory, version, null)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// The wrapper must exist before forwarding, because mDatabase is still null when
				// the first callback fires during construction.
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onCreate(mDatabase);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onUpgrade(mDatabase, oldVersion, newVersion);
			}

			@Override
			public String getDatabaseName()
			{
				return super.getDatabaseName();
			}

			@Override
			public void setWriteAheadLoggingEnabled(boolean enabled)
			{
				super.setWriteAheadLoggingEnabled(enabled);
			}

			@Override
			public synchronized void close()
			{
				super.close();
			}

			@Override
			public SQLiteDatabase getWritableDatabase()
			{
				return super.getWritableDatabase();
			}

			@Override
			public SQLiteDatabase getReadableDatabase()
			{
				return super.getReadableDatabase();
			}

			@Override
			public void onOpen(SQLiteDatabase db)
			{
				// onOpen runs after onConfigure and any create, upgrade or downgrade, so mDatabase
				// is already set and this call only repoints it to db.
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onOpen(mDatabase);
			}

			@Override
			public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onDowngrade(mDatabase, oldVersion, newVersion);
			}

			@Override
			public void onConfigure(SQLiteDatabase db)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onConfigure(mDatabase);
			}
		};
	}

	/**
	 * 创建 CcbSQLiteOpenHelper 实例
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 * @param errorHandler
	 */
	public CcbSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler)
	{
		super();
		mHelper = new SQLiteOpenHelper(context, name, factory, version, errorHandler)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onCreate(mDatabase);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onUpgrade(mDatabase, oldVersion, newVersion);
			}

			@Override
			public String getDatabaseName()
			{
				return super.getDatabaseName();
			}

			@Override
			public void setWriteAheadLoggingEnabled(boolean enabled)
			{
				super.setWriteAheadLoggingEnabled(enabled);
			}

			@Override
			public synchronized void close()
			{
				super.close();
			}

			@Override
			public SQLiteDatabase getWritableDatabase()
			{
				return super.getWritableDatabase();
			}

			@Override
			public SQLiteDatabase getReadableDatabase()
			{
				return super.getReadableDatabase();
			}

			@Override
			public void onOpen(SQLiteDatabase db)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onOpen(mDatabase);
			}

			@Override
			public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onDowngrade(mDatabase, oldVersion, newVersion);
			}

			@Override
			public void onConfigure(SQLiteDatabase db)
			{
				checkInitDatabase(db);
				CcbSQLiteOpenHelper.this.onConfigure(mDatabase);
			}
		};
	}

	/**
	 * Creates the wrapper only once; later calls repoint it to a non-null sqliteDb. The getters below swap in the
	 * current connection.
	 */
	private void checkInitDatabase(SQLiteDatabase sqliteDb)
	{
		if (mDatabase != null)
		{
			if (sqliteDb != null)
			{
				mDatabase.updateSQLiteDatabase(sqliteDb);
			}
			return;
		}

		mDatabase = new CcbSQLiteDatabase(sqliteDb);
	}

	/**
	 * @return the name of the SQLite database being opened, as given to the constructor.
	 */
	public String getDatabaseName()
	{
		return mHelper.getDatabaseName();
	}

	/**
	 * Enables or disables the use of write-ahead logging for the database.
	 * 
	 * @param enabled
	 */
	public void setWriteAheadLoggingEnabled(boolean enabled)
	{
		mWriteAheadLoggingEnabled = enabled;
		mHelper.setWriteAheadLoggingEnabled(enabled);
	}

	/**
	 * Close any open database object.
	 */
	public synchronized void close()
	{
		mHelper.close();
	}

	/**
	 * Create and/or open a database that will be used for reading and writing. The first time this is called, the database will be opened and
	 * {@link #onCreate}, {@link #onUpgrade} and/or {@link #onOpen} will be called.
	 * 
	 * <p>
	 * Once opened successfully, the database is cached, so you can call this method every time you need to write to the database. (Make sure to
	 * call {@link #close} when you no longer need the database.) Errors such as bad permissions or a full disk may cause this method to fail,
	 * but future attempts may succeed if the problem is fixed.
	 * </p>
	 * 
	 * <p class="caution">
	 * Database upgrade may take a long time, you should not call this method from the application main thread, including from
	 * {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}.
	 * </p>
	 * 
	 * @throws SQLiteException
	 *             if the database cannot be opened for writing
	 * @return a read/write database object valid until {@link #close} is called
	 */
	public CcbSQLiteDatabase getWritableDatabase()
	{
		// The framework helper may hand back a different SQLiteDatabase after close or reopen, so
		// the wrapper is repointed on every call rather than trusting the one captured at the
		// first open.
		checkInitDatabase(mHelper.getWritableDatabase());
		// Write-ahead logging is requested on every call, unless it was disabled through
		// setWriteAheadLoggingEnabled.
		if (mWriteAheadLoggingEnabled)
		{
			mDatabase.getRealDatabase().enableWriteAheadLogging();
		}
		return mDatabase;
	}

	/**
	 * Create and/or open a database. This will be the same object returned by {@link #getWritableDatabase} unless some problem, such as a full
	 * disk, requires the database to be opened read-only. In that case, a read-only database object will be returned. If the problem is fixed, a
	 * future call to {@link #getWritableDatabase} may succeed, in which case the read-only database object will be closed and the read/write
	 * object will be returned in the future.
	 * 
	 * <p class="caution">
	 * Like {@link #getWritableDatabase}, this method may take a long time to return, so you should not call it from the application main thread,
	 * including from {@link android.content.ContentProvider#onCreate ContentProvider.onCreate()}.
	 * </p>
	 * 
	 * @throws SQLiteException
	 *             if the database cannot be opened
	 * @return a database object valid until {@link #getWritableDatabase} or {@link #close} is called.
	 */
	public CcbSQLiteDatabase getReadableDatabase()
	{
		// This also rebinds the shared wrapper, so a read-only connection returned here replaces
		// the one earlier callers of getWritableDatabase hold.
		checkInitDatabase(mHelper.getReadableDatabase());
		if (mWriteAheadLoggingEnabled)
		{
			mDatabase.getRealDatabase().enableWriteAheadLogging();
		}
		return mDatabase;
	}

	/**
	 * Called when the database connection is being configured, to enable features such as write-ahead logging or foreign key support.
	 * <p>
	 * This method is called before {@link #onCreate}, {@link #onUpgrade}, {@link #onDowngrade}, or {@link #onOpen} are called. It should not
	 * modify the database except to configure the database connection as required.
	 * </p>
	 * <p>
	 * This method should only call methods that configure the parameters of the database connection, such as
	 * {@link SQLiteDatabase#enableWriteAheadLogging} {@link SQLiteDatabase#setForeignKeyConstraintsEnabled},
	 * {@link SQLiteDatabase#setLocale}, {@link SQLiteDatabase#setMaximumSize}, or executing PRAGMA statements.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 */
	public void onConfigure(CcbSQLiteDatabase db)
	{

	}

	/**
	 * Called when the database is created for the first time. This is where the creation of tables and the initial population of the tables
	 * should happen.
	 * 
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(CcbSQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should use this method to drop tables, add tables, or do anything else it
	 * needs to upgrade to the new schema version.
	 * 
	 * <p>
	 * The SQLite ALTER TABLE documentation can be found <a href="http://sqlite.org/lang_altertable.html">here</a>. If you add new columns you can
	 * use ALTER TABLE to insert them into a live table. If you rename or remove columns you can use ALTER TABLE to rename the old table, then
	 * create the new table and then populate the new table with the contents of the old table.
	 * </p>
	 * <p>
	 * This method executes within a transaction. If an exception is thrown, all changes will automatically be rolled back.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(CcbSQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Called when the database needs to be downgraded. This is strictly similar to {@link #onUpgrade} method, but is called whenever current
	 * version is newer than requested one. However, this method is not abstract, so it is not mandatory for a customer to implement it. If not
	 * overridden, the default implementation does nothing.
	 * <p>
	 * This method executes within a transaction. If an exception is thrown, all changes will automatically be rolled back.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public void onDowngrade(CcbSQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Called when the database has been opened. The implementation should check {@link SQLiteDatabase#isReadOnly} before updating the database.
	 * <p>
	 * This method is called after the database connection has been configured and after the database schema has been created, upgraded or
	 * downgraded as necessary. If the database connection must be configured in some way before the schema is created, upgraded, or downgraded,
	 * do it in {@link #onConfigure} instead.
	 * </p>
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(CcbSQLiteDatabase db)
	{

	}

}

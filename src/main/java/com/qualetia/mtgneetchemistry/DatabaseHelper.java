/*
 * Copies a prebuilt SQLite database from the app's assets into the app's database directory on
 * first use, then reads and writes question, bookmark and result-history rows in it.
 * createDataBase should run before the query methods, since onCreate and onUpgrade are empty and
 * every table comes from the copied file. Each query method builds a fresh helper from the passed
 * Activity, opens a writable connection and closes it before returning. Readers map cursor columns
 * by position, so column order in the asset tables must match the model constructors.
 */
package com.qualetia.mtgneetchemistry;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.
	private static String DB_PATH = "";
	private static String DB_NAME = "ras-ayan2.db";
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	/**
	 * Replaced by each query method with a new helper built from that call's Activity; the
	 * connection it opens is closed within the same call.
	 */
	private SQLiteOpenHelper sqLiteOpenHelper;

	//table name
	public static final String QUE_MST="table_questions";
	public static final String RESULT_MST="tbl_result_history";
	public static final String BOOKMARK_MST="tbl_bookmark";

	public DatabaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static, so every construction resets it to the database path for DB_NAME;
		// createDataBase, checkDataBase and openDataBase all read it.
		DB_PATH = myContext.getDatabasePath(DB_NAME).toString();

	}

	public void createDataBase() throws IOException {

		// Existence is tested by actually opening the file read-only; a missing or unreadable file
		// counts as absent and is logged.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			//do nothing - database already exist
		} else {
			// getWritableDatabase creates an empty file at DB_PATH (onCreate adds nothing) and
			// close releases it, so copyDataBase can then overwrite it with the asset bytes.
			this.getWritableDatabase();
			this.close();
			try {
				copyDataBase();

			} catch (IOException e) {

				// An IOException from the copy is rethrown as an Error, which callers catching
				// only Exception will not catch.
				throw new Error("Error copying database");

			}
		}

	}

	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);

		}catch (SQLiteException e){
			Log.e("message", ""+e);

		}

		if (checkDB != null){
			checkDB.close();
		}

		return checkDB != null;
	}

	private void copyDataBase() throws IOException {
		
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH;

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at the end of the asset, ending the loop; each pass writes only the
		// bytes read, so a short final chunk such as 300 of 1024 is not padded.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {
		
		//Open the database
		String myPath = DB_PATH;

		// Opens the read-only connection kept in myDataBase, which close releases; the query
		// methods open their own connections instead.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		
		if(myDataBase != null)
			myDataBase.close();
		
		super.close();
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

// Custom Tables Methods

	//  select each q from database

	public List<QuestionsMst> getQuestionsByChapter(Activity activity, int chNo) {
		List<QuestionsMst> questionsMstList = null;

		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		try{
			questionsMstList = new ArrayList<>();
			Cursor cursor = db.rawQuery("SELECT * FROM "+QUE_MST + " where ch_no=" + chNo + " AND  status !=0" ,null);
			QuestionsMst questionsMst=null;
			if(cursor.moveToFirst()){
				do {
					// Columns 0 to 5 are passed by position: int, int, int, text, int, text.
					questionsMst=new QuestionsMst(cursor.getInt(0),
							cursor.getInt(1),
							cursor.getInt(2),
							cursor.getString(3),
							cursor.getInt(4),
							cursor.getString(5)
					);
					questionsMstList.add(questionsMst);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception ex){
			// Any failure returns null, while a chapter with no matching rows returns an empty
			// list, so callers must handle both.
			questionsMstList = null;
		} finally {
			db.close();
		}
		return questionsMstList;
	}

	public List<BookmarkMst> addToBookmarkQue(Activity activity, BookmarkMst bookmarkMst) {
		List<BookmarkMst> bookmarkMstList = null;

		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

		try {
			db.beginTransaction();

			// Chapter and question numbers are written into the SQL text, while ch_name and
			// correct_ans are bound to the two ? placeholders in that order.
			db.execSQL("INSERT INTO "+BOOKMARK_MST+" (ch_no, que_no, ch_name, correct_ans) VALUES ("+bookmarkMst.getChNo()+","+bookmarkMst.getQueNo()+",?,"+" ?)",
					new Object[]{bookmarkMst.getChName(), bookmarkMst.getCorrectAns()});
			Toast.makeText(activity, "Added to Bookmark", Toast.LENGTH_SHORT).show();

			db.setTransactionSuccessful();
			db.endTransaction();

		}catch (Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
		// Passing queNo 0 selects getBookmark's chapter-only branch; e.g. adding a chapter 4
		// bookmark returns every active chapter 4 bookmark, and a chNo of 0 returns all bookmarks
		// instead.
		bookmarkMstList = getBookmark(activity, bookmarkMst.getChNo(), 0);


		return bookmarkMstList;
	}

	public void removeBookmarkForActivity(Activity activity, int bookmarkId) {
		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		// The cast comes before try, so any Activity other than BookmarkQuestionActivity throws
		// ClassCastException to the caller before anything is deleted.
		BookmarkQuestionActivity bookmarkActivity = (BookmarkQuestionActivity) activity;

		try {

			db.beginTransaction();

			db.execSQL("DELETE FROM "+BOOKMARK_MST+"  WHERE id="+bookmarkId);
			Toast.makeText(activity, "Removed from bookmark", Toast.LENGTH_SHORT).show();

			db.setTransactionSuccessful();
			db.endTransaction();
			// Refreshes the screen's list after the commit, before the finally block closes this
			// call's connection.
			bookmarkActivity.getBookmark();
		}catch (Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
	}

	public void removeBookmark(Activity activity, int chNo, int queNo) {
		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

		try {

			db.beginTransaction();

			// Deletes by chapter and question pair, so every matching row goes, including
			// duplicates left by repeated addToBookmarkQue calls.
			db.execSQL("DELETE FROM "+BOOKMARK_MST+"  WHERE ch_no="+chNo+" AND que_no="+queNo);
			Toast.makeText(activity, "Removed from bookmark", Toast.LENGTH_SHORT).show();

			db.setTransactionSuccessful();
			db.endTransaction();

		}catch (Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
	}

	public void removeResultHistory(Activity activity, int testId) {
		sqLiteOpenHelper = new DatabaseHelper(activity);
		// As in removeBookmarkForActivity, the cast precedes try, so only a ResultRecordActivity
		// may be passed.
		ResultRecordActivity resultActivity = (ResultRecordActivity) activity;
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

		try {

			db.beginTransaction();

			db.execSQL("DELETE FROM "+RESULT_MST+" WHERE id="+testId);
			Toast.makeText(activity, "Test Deleted", Toast.LENGTH_SHORT).show();

			db.setTransactionSuccessful();
			db.endTransaction();
			resultActivity.getResultHistory();
		}catch (Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
	}


	public List<BookmarkMst> getBookmark(Activity activity, int chNo, int queNo) {
		List<BookmarkMst> bookmarkMstList = null;

		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		try{
			bookmarkMstList = new ArrayList<>();
			Cursor cursor = null;
			// Zero acts as "any" only when both numbers are 0; (3, 0) or (0, 7) fall to the last
			// branch and filter on ch_no alone, so (0, 7) queries ch_no=0 and ignores the 7.
			if (chNo == 0 && queNo == 0) {
				cursor = db.rawQuery("SELECT * FROM "+BOOKMARK_MST + " where status !=0" ,null);
			} else if (chNo != 0 && queNo != 0) {
				cursor = db.rawQuery("SELECT * FROM "+BOOKMARK_MST + " where ch_no=" + chNo + " AND que_no="+queNo + " AND  status !=0" ,null);
			} else {
				cursor = db.rawQuery("SELECT * FROM "+BOOKMARK_MST + " where ch_no=" + chNo + " AND  status !=0" ,null);
			}

			BookmarkMst bookmarkMst=null;
			if(cursor.moveToFirst()){
				do {
					// Columns 0 to 5 by position: int, int, int, text, text, int.
					bookmarkMst=new BookmarkMst(cursor.getInt(0),
							cursor.getInt(1),
							cursor.getInt(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getInt(5)
					);
					bookmarkMstList.add(bookmarkMst);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception ex){
			bookmarkMstList = null;
		} finally {
			db.close();
		}
		return bookmarkMstList;
	}

	public void saveResult(Activity activity, ResultHistoryMst resultHistoryMst) {

		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

		try {
			db.beginTransaction();

			// chapter_name and time_taken fill the first and second ? placeholders; the numeric
			// fields are written into the SQL text. status is not set here, so whether saved rows
			// pass getResultHistory's filter rests on the column's default.
			db.execSQL("INSERT INTO "+RESULT_MST+" (chapter_name, attempted_question, time_taken, correct, incorrect, skipped, chapter_no) " +
					" VALUES (?,"+resultHistoryMst.getAttempted_question()+",?,"+
					" "+resultHistoryMst.getCorrect()+", "+resultHistoryMst.getIncorrect()+", "+resultHistoryMst.getSkipped()+","+
					" "+resultHistoryMst.getChapter_no()+")",
					new Object[]{resultHistoryMst.getChapter_name(), resultHistoryMst.getTime_taken()});

			db.setTransactionSuccessful();
			db.endTransaction();
		}catch (Exception e){
			e.printStackTrace();
		} finally{
			db.close();
		}
	}

	public List<ResultHistoryMst> getResultHistory(Activity activity) {
		List<ResultHistoryMst> resultHistoryMstList = null;

		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		try{
			resultHistoryMstList = new ArrayList<>();
			Cursor cursor = db.rawQuery("SELECT * FROM "+RESULT_MST + " where  status !=0" ,null);

			ResultHistoryMst resultHistoryMst=null;
			if(cursor.moveToFirst()){
				do {
					// Ten columns by position: int, text, text, int, text, then five ints.
					resultHistoryMst=new ResultHistoryMst(cursor.getInt(0),
							cursor.getString(1),
							cursor.getString(2),
							cursor.getInt(3),
							cursor.getString(4),
							cursor.getInt(5),
							cursor.getInt(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getInt(9)
					);
					resultHistoryMstList.add(resultHistoryMst);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception ex){
			resultHistoryMstList = null;
		} finally {
			db.close();
		}
		return resultHistoryMstList;
	}

	public List<QuestionsMst> getChapters(Activity activity) {
		sqLiteOpenHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
		List<QuestionsMst> questionsMstList = new ArrayList<QuestionsMst>();
		// Groups rows by chapter, giving one entry per chapter whose que_no is its row count; e.g.
		// chapter 2 with 40 rows gives (2, name, 40). Unlike the other readers it applies no
		// status filter and has no catch.
		Cursor cursor = db.rawQuery("SELECT DISTINCT ch_no,ch_name,count(que_no) as que_no " +
				" FROM table_questions " +
				" group by ch_no " +
				" ORDER BY ch_no",null);
		QuestionsMst questionsMst = null;
		if (cursor.moveToFirst()) {
			do {
				questionsMst=new QuestionsMst(cursor.getInt(0),cursor.getString(1),cursor.getInt(2));
				questionsMstList.add(questionsMst);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return questionsMstList;
	}

}

/*
 * Keeps page bookmarks in a local SQLite database named "bookmarkpage", with one table of four
 * integer columns: id, field, chapterno and pageno. Answers calls view and insert to add a page
 * only once, and getPages to pass the list on. BookmarkPagesActivity deletes rows by id and
 * reloads them through getPages.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class BookmarkPage extends SQLiteOpenHelper {
    static String db_name="bookmarkpage";
    public BookmarkPage(Context context) {
        // Schema version 1. onCreate builds the table the first time the database file is opened.
        super(context, db_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no primary key or unique rule, so the id passed to insert is the only row
        // identifier.
        sqLiteDatabase.execSQL("CREATE TABLE bookmarkpage (id INT,field INT,chapterno INT,pageno INT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    public void insert(int id,int field,int chapterno,int pageno){
        SQLiteDatabase database=getWritableDatabase();
        // Values go in as quoted text in column order. The integer affinity of the INT columns
        // stores them as integers, so '5' is saved as 5.
        String qry="INSERT INTO bookmarkpage VALUES('"+id+"','"+field+"','"+chapterno+"','"+pageno+"')";
        Log.d("qry",qry);
        database.execSQL(qry);
        Log.d("msg","inserted...");
    }
    public void delete(int id){
        SQLiteDatabase database=getWritableDatabase();
        // Removes every row that has this id.
        String qry="DELETE FROM bookmarkpage WHERE id='"+id+"' ";
        database.execSQL(qry);
    }
    /**
     * Returns an open cursor, and the caller must close it, as Answers.bookmarkPage does.
     */
    public Cursor view(int field,int chapterno,int pageno){
        SQLiteDatabase database=getReadableDatabase();
        String qry="SELECT * FROM bookmarkpage WHERE field='"+field+"' and chapterno='"+chapterno+"' and pageno='"+pageno+"'";
        Cursor cursor=database.rawQuery(qry,null);
        return cursor;
    }
    public Cursor getdata(int field,int chapterno){
        SQLiteDatabase database=getReadableDatabase();
        String qry="SELECT * FROM bookmarkpage WHERE field='"+field+"' and chapterno='"+chapterno+"'";
        Cursor cursor=database.rawQuery(qry,null);
        return cursor;

    }
    /**
     * The rows of getdata as models. The column indexes 0 to 3 follow the order in the CREATE
     * TABLE statement.
     */
    public ArrayList<BookmarkPageModel> getPages(int field,int chapterno){
        ArrayList<BookmarkPageModel> pages=new ArrayList<>();
        Cursor cursor=getdata(field,chapterno);
        while (cursor.moveToNext()){
            BookmarkPageModel model=new BookmarkPageModel();
            model.setId(cursor.getInt(0));
            model.setField(cursor.getInt(1));
            model.setChapterno(cursor.getInt(2));
            model.setPageno(cursor.getInt(3));
            pages.add(model);
        }
        // Closed here, since the models already hold their own values.
        cursor.close();
        return pages;
    }
}

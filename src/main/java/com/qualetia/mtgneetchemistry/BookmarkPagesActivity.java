/*
 * Lists the page bookmarks of one chapter in a four-column grid. The first list comes from the
 * intent extra "all", and the chapter and field extras let getdata reload the same rows from
 * BookmarkPage after a change. deletePage removes a row by id, and loadPage ends this screen,
 * returning to the one that started it.
 */
package com.qualetia.mtgneetchemistry;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkPagesActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<BookmarkPageModel> listbqPages;
    BookmarkpageAdapater adapater;
    BookmarkPage db;
    int chapter,field;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_pages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        db=new BookmarkPage(this);
        recyclerView = findViewById(R.id.bqrecycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        Intent intent=getIntent();
        // Cast to the ArrayList that Answers put in. getdata clears and refills this same list.
        listbqPages = (ArrayList<BookmarkPageModel>) getIntent().getSerializableExtra("all");
        chapter=intent.getIntExtra("chapter",0);
        field=intent.getIntExtra("field",0);
        adapater = new BookmarkpageAdapater(this,listbqPages);
        recyclerView.setAdapter(adapater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void deletePage(int id){
        // Changes only the database. The grid shows the change once getdata runs.
        db.delete(id);
        Toast.makeText(this, "Bookmark Deleted.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the list from the database.
     */
    public void getdata() {
        // Clearing first keeps rows from being duplicated. A fresh adapter is then set on the
        // rebuilt list.
        listbqPages.clear();
        listbqPages.addAll(db.getPages(field,chapter));
        adapater=new BookmarkpageAdapater(this,listbqPages);
        recyclerView.setAdapter(adapater);

    }
    public void loadPage() {
        finish();
    }
}

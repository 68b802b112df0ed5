package com.qualetia.mtgneetchemistry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chapters for the card given in "cardId" and opens that card's screen for a tapped
 * chapter; the equations card has no chapters and opens its screen at once.
 */
public class ListviewActivity extends AppCompatActivity {

    int cardId;
    DatabaseHelper db;
    public List<QuestionsMst> chapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardId = getIntent().getIntExtra("cardId", 0);
        if (cardId == 3) {
            Intent intent = new Intent(this, EquationsActivity.class);
            intent.putExtra("cardId", cardId);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_listview);
        if (getIntent().getStringExtra("Title") != null) {
            setTitle(getIntent().getStringExtra("Title"));
        }

        chapterList = getChapters();
        List<String> names = new ArrayList<>();
        for (QuestionsMst chapter : chapterList) {
            names.add(chapter.getCh_no() + ". " + chapter.getCh_name());
        }
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChapter(position);
            }
        });
    }

    public List<QuestionsMst> getChapters() {
        db = new DatabaseHelper(this);
        try {
            db.createDataBase();
            db.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return db.getChapters(this);
    }

    /**
     * The MCQ and mock test screens take the chapter by number; the answers screen takes its
     * position, which picks the chapter's page range.
     */
    public void openChapter(int position) {
        QuestionsMst chapter = chapterList.get(position);
        Intent intent;
        if (cardId == 2) {
            intent = new Intent(this, Answers.class);
            intent.putExtra("selectedId", position);
        } else {
            intent = new Intent(this, cardId == 1 ? MockTestActivity.class : McqActivity.class);
            intent.putExtra("selectedChapterName", chapter.getCh_name());
            intent.putExtra("selectedChapterNo", chapter.getCh_no());
            // getChapters gives the chapter's question count in que_no.
            intent.putExtra("queForDialog", chapter.getQue_no());
        }
        intent.putExtra("cardId", cardId);
        startActivity(intent);
    }
}

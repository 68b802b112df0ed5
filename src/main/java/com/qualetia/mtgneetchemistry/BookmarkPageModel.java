/*
 * One row of the bookmarkpage table. It is Serializable so that an ArrayList of these can travel
 * in an intent extra.
 */
package com.qualetia.mtgneetchemistry;

import java.io.Serializable;

public class BookmarkPageModel implements Serializable {
    /**
     * The row id set by insert. Deleting a bookmark uses this id.
     */
    int id;
    int field;
    int chapterno;
    int pageno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public int getChapterno() {
        return chapterno;
    }

    public void setChapterno(int chapterno) {
        this.chapterno = chapterno;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }
}

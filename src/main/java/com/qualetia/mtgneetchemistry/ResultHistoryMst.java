/*
 * Holds one saved test result: chapter name and number, test date, attempted, correct, incorrect
 * and skipped counts, time taken, a status value and an id. ResultActivity.saveResult fills it
 * through the setters from a finished test. ResultHistoryRecyclerViewAdapter reads it to draw a
 * history row and to pass the id and chapter on to that row's buttons.
 */
package com.qualetia.mtgneetchemistry;

public class ResultHistoryMst {

    /**
     * Record id, which the history adapter passes to the row's remove listener. saveResult leaves
     * it at 0.
     */
    private int id;
    private String chapter_name;
    /**
     * Date text that the history adapter parses after turning its dashes into slashes. saveResult
     * does not set it.
     */
    private String test_date;
    private int attempted_question;
    /**
     * Shown unchanged in the history row, in whatever form ResultActivity received it.
     */
    private String time_taken;
    private int correct;
    private int incorrect;
    private int skipped;
    private int status;
    private int chapter_no;

    public ResultHistoryMst(int id, String chapter_name, String test_date, int attempted_question, String time_taken, int correct, int incorrect, int skipped, int status, int chapter_no) {
        this.id = id;
        this.chapter_name = chapter_name;
        this.test_date = test_date;
        this.attempted_question = attempted_question;
        this.time_taken = time_taken;
        this.correct = correct;
        this.incorrect = incorrect;
        this.skipped = skipped;
        this.status = status;
        this.chapter_no = chapter_no;
    }

    /**
     * Used by saveResult, which then fills only seven of the ten fields through setters.
     */
    public ResultHistoryMst() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public int getAttempted_question() {
        return attempted_question;
    }

    public void setAttempted_question(int attempted_question) {
        this.attempted_question = attempted_question;
    }

    public String getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(String time_taken) {
        this.time_taken = time_taken;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getIncorrect() {
        return incorrect;
    }

    public void setIncorrect(int incorrect) {
        this.incorrect = incorrect;
    }

    public int getSkipped() {
        return skipped;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(int chapter_no) {
        this.chapter_no = chapter_no;
    }
}

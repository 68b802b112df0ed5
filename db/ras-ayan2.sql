-- Makes src/main/assets/ras-ayan2.db, the question bank that DatabaseHelper copies on first use:
--   rm -f src/main/assets/ras-ayan2.db && sqlite3 src/main/assets/ras-ayan2.db < db/ras-ayan2.sql
-- Columns stand in the order of DatabaseHelper's positional reads. Inserts set none of id, status
-- and test_date, and reads skip status 0: id is an autoincrement key, status defaults to 1, and
-- test_date defaults to the day as MM-dd-yyyy.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE table_questions (id INTEGER PRIMARY KEY AUTOINCREMENT, ch_no INTEGER, que_no INTEGER,
    ans TEXT, status INTEGER DEFAULT 1, ch_name TEXT);
CREATE TABLE tbl_result_history (id INTEGER PRIMARY KEY AUTOINCREMENT, chapter_name TEXT,
    test_date TEXT DEFAULT (strftime('%m-%d-%Y', 'now', 'localtime')), attempted_question INTEGER,
    time_taken TEXT, correct INTEGER, incorrect INTEGER, skipped INTEGER, status INTEGER DEFAULT 1,
    chapter_no INTEGER);
CREATE TABLE tbl_bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, ch_no INTEGER, que_no INTEGER,
    ch_name TEXT, correct_ans TEXT, status INTEGER DEFAULT 1);
-- Each chapter's questions are numbered from 1, with answers A to D in turn.
WITH RECURSIVE
    chapter (ch_no, ch_name, total) AS (VALUES
        (1, 'Some Basic Concepts of Chemistry', 12),
        (2, 'Structure of Atom', 15),
        (3, 'Chemical Bonding', 10),
        (4, 'Thermodynamics', 20)),
    n (i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 25)
INSERT INTO table_questions (ch_no, que_no, ans, ch_name)
SELECT ch_no, i, substr('ABCD', (i + ch_no) % 4 + 1, 1), ch_name
FROM chapter JOIN n ON i <= total ORDER BY ch_no, i;

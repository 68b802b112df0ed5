package com.qualetia.mtgneetchemistry;

/*
 * As the name suggests this class is for variables which we want to access everywhere
 */
public class Global {
    /**
     * Static, so it is shared by every activity. It stays 0 until set.
     */
    static public int selectedQueToPass;
}

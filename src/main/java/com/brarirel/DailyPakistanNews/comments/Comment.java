/*
 * Public mutable fields for one comment record, with no behaviour.
 */
package com.brarirel.DailyPakistanNews.comments;

public class Comment {
    public int id;
    public String profileUrl;
    public String text;
    public String username;
    public int parentId;
    public int linesCount;
}

package com.garrivia.chickenfree.ModelClasses;

import java.util.ArrayList;

/**
 * A recipe's user comments as the server lists them: the total count and, per slot, the
 * commenter's name and text.
 */
public class UserComments {
    private String total_count = "0";
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> values = new ArrayList<>();

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setUserComment(String name, String value, int index) {
        names.add(index, name);
        values.add(index, value);
    }
}

/*
 * A plain holder filled through setters. The name and child list are read back, while dbName has a
 * setter but no getter. getChildCatArrayList returns the held list itself, so any change a caller
 * makes to it changes this object.
 */
package com.garrivia.chickenfree.ModelClasses;

import java.util.ArrayList;

/**
 * A named group of categories, as the onboarding's top chips show them.
 */
public class CatList {
    private String name;
    private String dbName;
    private ArrayList<Category> childCatArrayList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public ArrayList<Category> getChildCatArrayList() {
        return childCatArrayList;
    }

    public void setChildCatArrayList(ArrayList<Category> childCatArrayList) {
        this.childCatArrayList = childCatArrayList;
    }
}

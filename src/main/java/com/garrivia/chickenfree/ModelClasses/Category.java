package com.garrivia.chickenfree.ModelClasses;

import java.io.Serializable;

/**
 * A recipe category: dbname is its key on the server, recipelist the codes of its recipes,
 * recipelist_extended and topChips the raw JSON arrays of its offline download.
 */
public class Category implements Serializable {
    private String dbname;
    private String name;
    private String imgUrl;
    private String recipelist;
    private String recipelist_extended;
    private String topChips;

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRecipelist() {
        return recipelist;
    }

    public void setRecipelist(String recipelist) {
        this.recipelist = recipelist;
    }

    public String getRecipelist_extended() {
        return recipelist_extended;
    }

    public void setRecipelist_extended(String recipelist_extended) {
        this.recipelist_extended = recipelist_extended;
    }

    public String getTopChips() {
        return topChips;
    }

    public void setTopChips(String topChips) {
        this.topChips = topChips;
    }
}

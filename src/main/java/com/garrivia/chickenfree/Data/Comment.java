/*
 * An immutable shopping-list row, built by CommentsDataSource.getAllComments from the id, comment,
 * recipe_name and short_code columns.
 */
package com.garrivia.chickenfree.Data;

/**
 * One line of the shopping list: an ingredient (comment) of a recipe.
 */
public class Comment {
    /**
     * Kept from the row, but there is no getter for it here.
     */
    private long id;
    private String comment;
    private String recipeName;
    private String shortCode;

    public Comment(long id, String comment, String recipeName, String shortCode) {
        this.id = id;
        this.comment = comment;
        this.recipeName = recipeName;
        this.shortCode = shortCode;
    }

    public String getComment() {
        return comment;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getShortCode() {
        return shortCode;
    }
}

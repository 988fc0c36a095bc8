/*
 * Deep-link path markers compiled as Patterns. None of them contains a regex metacharacter, so
 * each matches its text literally. The slash on both sides keeps markers that share a prefix
 * apart, so a split on one never cuts inside a longer one.
 */
package com.garrivia.chickenfree.Data;

import java.util.regex.Pattern;

/**
 * The deep-link patterns that MainActivity.handleDeepLink splits on. Each one is the path marker of
 * its link, so split(link)[1] is what follows the marker, whatever the host in front of it.
 */
public class Constants {

    /**
     * "/openurl/" does not occur in "/openurl2/…" or "/openurlexternally/…", because the slash
     * after "openurl" is part of the pattern.
     */
    public static final Pattern URL_pattern = Pattern.compile("/openurl/");
    public static final Pattern URL_pattern2 = Pattern.compile("/openurl2/");
    /**
     * "/recipecategory/…" contains no "/recipe/", so this split leaves category links alone.
     */
    public static final Pattern Recipe_pattern = Pattern.compile("/recipe/");
    public static final Pattern Category_pattern = Pattern.compile("/recipecategory/");
    public static final Pattern Category_pattern2 = Pattern.compile("/recipecategory2/");
    public static final Pattern makeoffline_pattern = Pattern.compile("/makeoffline/");
    public static final Pattern deleteoffline_pattern = Pattern.compile("/deleteoffline/");
    public static final Pattern youtube_pattern = Pattern.compile("/youtubeplayer/");
    /**
     * Likewise "/recipesearchnative/…" does not match here; it has its own pattern below.
     */
    public static final Pattern Search_pattern = Pattern.compile("/recipesearch/");
    public static final Pattern Catlist_pattern = Pattern.compile("/catlist/");
    public static final Pattern Search_pattern_native = Pattern.compile("/recipesearchnative/");
    public static final Pattern Referrer_URL_pattern = Pattern.compile("/referralurl/");
    public static final Pattern SHareURL_pattern = Pattern.compile("/share/");
    public static final Pattern NewSHareURL_pattern = Pattern.compile("/newshare/");
    public static final Pattern URLExternal_pattern = Pattern.compile("/openurlexternally/");
    public static final Pattern Chrometab_pattern = Pattern.compile("/openchrometab/");
    public static final Pattern sethomeparams_pattern = Pattern.compile("/sethomeparams/");
    public static final Pattern speak_pattern = Pattern.compile("/speak/");
    public static final Pattern speak_withcallback_pattern = Pattern.compile("/speakwithcallback/");
    public static final Pattern listen_pattern = Pattern.compile("/listennew/");
    public static final Pattern imageuploadURL = Pattern.compile("/imageuploads/");
    public static final Pattern uploadrecipeimage_pattern = Pattern.compile("/uploadrecipeimage/");
    public static final Pattern openonwatch_pattern = Pattern.compile("/openonwatch/");
    public static final Pattern printRecipe_pattern = Pattern.compile("/printRecipe/");
}

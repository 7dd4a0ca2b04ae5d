/*
 * Maps numeric news category ids to localized titles read from the SDK application context's
 * string resources. getTitleByCategory covers a small set of ids and throws when none matches.
 * getCategoryTitle first looks for a name in a serialized category list, through
 * parseCategoryTitle, and only then falls back to a larger id switch that returns an empty string
 * for unknown ids. Both need NewsSdk.INSTANCE to supply an application context before they run.
 * The two tables differ: id 42 maps to business in the first and to economics in the second.
 */
package com.cmcm.newssdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.CategoryItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class CategoryTitles {
    /**
     * Precondition: category must be one of 1, 3, 4, 15, 28, 29, 31, 32 or 42; any other value,
     * such as 2, leaves title empty and reaches the exception below, whereas getCategoryTitle
     * returns an empty string for such ids.
     */
    public static CharSequence getTitleByCategory(byte category) {
        String title = "";

        switch (category) {
            case 1:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_politics);
                break;
            }

            case 3:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_entertainment);
                break;
            }

            case 4:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_sports);
                break;
            }

            case 15:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_world);
                break;
            }

            case 28:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_video);
                break;
            }
            case 29: {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_hot);
                break;
            }
            case 31: {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lifestyle);
                break;
            }
            case 32:{
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_cricket);
                break;
            }
            case 42:
            {
                title = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_business);
                break;
            }
            default:
                break;
        }

        // This check is on the text, not on whether a case matched, so a matched id whose resource
        // string is empty also throws.
        if (TextUtils.isEmpty(title)){
            throw new NullPointerException("ONewsScenario title can't be null (ONewsScenarioCategory getTitleByCategory)");
        }

        return title;
    }

    /**
     * scenario must be non-null, because both the parse step and the fallback switch read
     * scenario.getCategory(). Example: categoryItems listing id "4" named "Cricket Live", with a
     * scenario of category 4, returns "Cricket Live"; with empty categoryItems or no matching id,
     * category 4 falls through to the sports resource string.
     */
    public static CharSequence getCategoryTitle(String categoryItems, ONewsScenario scenario) {
        String strResult = "";
        if (!TextUtils.isEmpty(categoryItems)) {
            strResult = parseCategoryTitle(categoryItems, scenario);
            // An empty parsed name, whether from no match or from a matching item without a name,
            // does not end the lookup; the switch below still runs.
            if (!TextUtils.isEmpty(strResult)) {
                Log.i("wht","getCategoryTitle = "+strResult);
                return strResult;
            }
        }
        // Ids 12 and 23 both map to the health string, and ids with no case, for example 7, 17 or
        // 30, end with an empty result.
        switch (scenario.getCategory()) {
            case 50:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_topnews);
                break;
            }
            case 1:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_politics);
                break;
            }
            case 2:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_society);
                break;
            }
            case 3:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_entertainment);
                break;
            }
            case 4:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_sports);
                break;
            }
            case 5:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_military);
                break;
            }
            case 6:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_technology);
                break;
            }
            case 8:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_car);
                break;
            }
            case 9:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_estate);
                break;
            }
            case 10:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_fashion);
                break;
            }
            case 11:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_relationship);
                break;
            }
            case 12:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_health);
                break;
            }
            case 13:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_education);
                break;
            }
            case 14:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_travel);
                break;
            }
            case 15:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_world);
                break;
            }
            case 16:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_game);
                break;
            }
            case 18:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_history);
                break;
            }
            case 22:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lose_weight);
                break;
            }
            case 23:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_health);
                break;
            }
            case 24:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_food);
                break;
            }
            case 25:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_funny);
                break;
            }
            case 26:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_taste);
                break;
            }
            case 28:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_video);
                break;
            }
            case 29:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_hot);
                break;
            }


            case 31:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_lifestyle);
                break;
            }
            case 32:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_cricket);
                break;
            }

            case 33:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_science);
                break;
            }
            // Id 0 maps to the recommend title; its place after 33 in the switch has no effect on
            // matching.
            case 0:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_recommend);
                break;
            }
            case 42:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_economics);
                break;
            }

            case 43:
            {
                strResult = NewsSdk.INSTANCE.getAppContext().getString(R.string.onews__category_beauty);
                break;
            }

            default:
                break;
        }

        // Turns a null into an empty string, so the method never returns null; unlike
        // getTitleByCategory, it does not throw for unknown ids.
        if (TextUtils.isEmpty(strResult)) {
            strResult = "";
        }
        return strResult;
    }

    /**
     * Parses the list with CategoryItem.parseList and returns the name of the first item whose id,
     * read as a byte, equals scenario.getCategory(), or "" if none does. Ids that are not numeric
     * or lie outside -128 to 127, such as "abc" or "300", make Byte.parseByte throw
     * NumberFormatException; the exception is swallowed, so that item is skipped and the loop goes
     * on.
     */
    private static String parseCategoryTitle(String categoryItems, ONewsScenario scenario) {
        String strClsName = "";
        if (!TextUtils.isEmpty(categoryItems)) {
            List<CategoryItem> categoryItemsList = CategoryItem.parseList(categoryItems);
            // A null or empty parsed list leaves the result empty.
            if (categoryItemsList != null && !categoryItemsList.isEmpty()) {
                for (int i = 0; i < categoryItemsList.size(); i++) {
                    CategoryItem categoryItem = categoryItemsList.get(i);
                    if (categoryItem != null) {
                        String strId = categoryItem.getId();
                        if (!TextUtils.isEmpty(strId)) {
                            try {
                                byte bId = Byte.parseByte(strId);
                                if (bId == scenario.getCategory()) {
                                    // The first match ends the search even when its name is empty,
                                    // so a later item with the same id and a real name is never
                                    // read.
                                    strClsName = TextUtils.isEmpty(categoryItem.getName()) ? "" : categoryItem.getName();
                                    break;
                                }
                            } catch (NumberFormatException ex) {
                            }
                        }
                    }
                }
            }
        }

        return strClsName;
    }
}

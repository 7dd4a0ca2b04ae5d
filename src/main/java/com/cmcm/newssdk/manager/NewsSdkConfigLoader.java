/*
 * Reads the news_sdk_config.json asset and pushes its settings into the NewsSdk and NewsUISdk
 * singletons. If the asset is missing, empty or fails to apply, it falls back to a built-in JSON.
 * load drives the flow: readConfigFile returns the text, and applyConfig parses it and calls the
 * setters in a fixed order. Three helpers turn pipe-separated hex strings into the action, display
 * and content type sets.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.sdk.ActionTypeSet;
import com.cmcm.newssdk.onews.sdk.ContentTypeSet;
import com.cmcm.newssdk.onews.sdk.DisplayTypeSet;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSdkConfigLoader {

    /**
     * split takes a regex, so the pipe is escaped; an unescaped "|" would split between every
     * character.
     */
    private static final String DELIMITER = "\\|";
    private static final String TAG = "config";
    private static final String CONFIG_FILE_NAME = "news_sdk_config.json";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_NR_LIST_PROMOTION = "enable_nr_list_promotion";
    private static final String KEY_NR_DETAIL_PROMOTION = "enable_nr_detail_promotion";
    private static final String KEY_SCENARIO_SETTING = "enable_scenario_setting";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ACTION_TYPE = "action_type";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_HOST_TYPE = "host_type";
    private static final String KEY_NR_GP_URL = "nr_gp_url";
    private static final String KEY_LOG_LEVEL = "log_level";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_UPDATE_TYPE = "update_type";
    private static final String KEY_DETAIL_NATIVE_AD = "enable_detail_native_ad";
    private static final String KEY_LIST_NATIVE_AD   = "enable_list_native_ad";
    private static final String KEY_NATIVE_WEBVIEW_MAX_COUNT = "native_webview_max_count";
    /**
     * Holds every key that applyConfig reads with a throwing getter, so applying it succeeds.
     * update_type, enable_list_native_ad, nr_gp_url and native_webview_max_count are absent, so
     * those settings are left untouched on fallback.
     */
    private static final String DEFAULT_CONFIG_JSON = "{\n" +
            "  \"product_id\": \"1100\",\n" +
            "  \"enable_nr_list_promotion\": true,\n" +
            "  \"enable_nr_detail_promotion\": false,\n" +
            "  \"enable_detail_native_ad\" : true,\n" +
            "  \"enable_scenario_setting\": true,\n" +
            "  \"language\": \"en_US\",\n" +
            "  \"action_type\": \"0x02|0x08|0x10\",\n" +
            "  \"display_type\": \"0x02|0x04|0x08|0x80\",\n" +
            "  \"content_type\": \"0x01|0x02|0x40\",\n" +
            "  \"host_type\": 1,\n" +
            "  \"channel_id\": 0,\n" +
            "  \"log_level\": 1\n" +
            "}";
    private static NewsSdkConfigLoader instance;
    private Context context;

    private NewsSdkConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Locks on DmcConfig.class, the same monitor DmcConfig.getInstance uses. The Context from the
     * first call is the one kept.
     */
    public static NewsSdkConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (DmcConfig.class) {
                if (instance == null) {
                    instance = new NewsSdkConfigLoader(context);
                }
            }
        }
        return instance;
    }

    private void applyUpdateType(int updateType) {
        NewsSdk.INSTAMCE.setDmcUpdateType(updateType);
    }

    /**
     * Keys read with getString, getBoolean or getInt are required: a missing or unconvertible one
     * throws JSONException, which is logged and turns into false. Keys checked with has() are
     * optional. Setters run as keys are read, so a failure leaves the earlier settings applied.
     * Example: a file without host_type has already set the product ID, language, type sets and
     * any update_type. The default applied afterwards overwrites only the keys it contains, so an
     * update_type from the file survives.
     */
    private boolean applyConfig(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonConfig = new JSONObject(configJson);
                String productId = jsonConfig.getString(KEY_PRODUCT_ID);
                NewsSdk.INSTANCE.setProductId(productId);
                boolean nrListShow = jsonConfig.getBoolean(KEY_NR_LIST_PROMOTION);
                NewsSdk.INSTANCE.setNRShownInList(nrListShow);
                boolean nrDetailShow = jsonConfig.getBoolean(KEY_NR_DETAIL_PROMOTION);
                NewsSdk.INSTANCE.setNRShownInDetail(nrDetailShow);
                String language = jsonConfig.getString(KEY_LANGUAGE);
                NewsSdk.INSTANCE.setONewsLanguage(language);
                String actionTypes = jsonConfig.getString(KEY_ACTION_TYPE);
                parseActionTypes(actionTypes);
                String displayTypes = jsonConfig.getString(KEY_DISPLAY_TYPE);
                parseDisplayTypes(displayTypes);
                String contentTypes = jsonConfig.getString(KEY_CONTENT_TYPE);
                parseContentTypes(contentTypes);
                //set DMC update type
                if (jsonConfig.has(KEY_UPDATE_TYPE)) {
                    int updateType = jsonConfig.getInt(KEY_UPDATE_TYPE);
                    this.applyUpdateType(updateType);
                }
                boolean scenarioSettingEnabled = jsonConfig.getBoolean(KEY_SCENARIO_SETTING);
                NewsUISdk.INSTAMCE.setScenarioSettingEnabled(scenarioSettingEnabled);
                if(jsonConfig.has(KEY_DETAIL_NATIVE_AD)) {
                    boolean detailNativeAd = jsonConfig.getBoolean(KEY_DETAIL_NATIVE_AD);
                    NewsUISdk.INSTAMCE.setDetailNativeAdEnabled(detailNativeAd);
                }
                if(jsonConfig.has(KEY_LIST_NATIVE_AD)) {
                    boolean listNativeAd = jsonConfig.getBoolean(KEY_LIST_NATIVE_AD);
                    NewsUISdk.INSTAMCE.setListNativeAdEnabled(listNativeAd);
                }
                //set host type
                int hostType = jsonConfig.getInt(KEY_HOST_TYPE);
                // Values other than 1, 2 and 3 fall back to the same call as 1.
                switch (hostType) {
                    case 1:
                        NewsSdk.INSTANCE.useOverseas(context);
                        break;
                    case 2:
                        NewsSdk.INSTANCE.useOverseasIN(context);
                        break;
                    case 3:
                        NewsSdk.INSTANCE.useDomestic(context);
                        break;
                    default:
                        NewsSdk.INSTANCE.useOverseas(context);
                        break;
                }
                //set nr gp url
                if (jsonConfig.has(KEY_NR_GP_URL)) {
                    String nrGpUrl = jsonConfig.getString(KEY_NR_GP_URL);
                    AppUtils.setNrGpUrl(nrGpUrl);
                }
                if (jsonConfig.has(KEY_LOG_LEVEL)) {
                    int logLevel = jsonConfig.getInt(KEY_LOG_LEVEL);
                    NewsSdk.INSTANCE.setLogLevel(logLevel);
                }

                if (jsonConfig.has(KEY_CHANNEL_ID)) {
                    int channelId = jsonConfig.getInt(KEY_CHANNEL_ID);
                    NewsSdk.INSTANCE.setChannelId(channelId);
                }
                if(jsonConfig.has(KEY_NATIVE_WEBVIEW_MAX_COUNT)) {
                    int webViewMaxCount = jsonConfig.getInt(KEY_NATIVE_WEBVIEW_MAX_COUNT);
                    NewsSdk.INSTANCE.setNativeWebViewMaxCount(webViewMaxCount);
                }

                return true;
            } catch (JSONException e) {
                Logger.log(TAG, "error loading config file " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Lines are joined with no separator, which JSON tolerates because line breaks between tokens
     * are only whitespace. The try-with-resources closes all three readers. Any failure, such as a
     * missing asset, yields an empty string, so load uses the default.
     */
    private String readConfigFile() {
        String configJson = "";
        try (InputStream inputStream = context.getResources().getAssets().open(CONFIG_FILE_NAME);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                configJson = configJson + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            configJson = "";
        }
        return configJson;
    }

    /**
     * Each token loses its first two characters (the 0x prefix) and the rest is parsed as hex.
     * Example: "0x02|0x04|0x08|0x80" gives 2, 4, 8 and 128. Tokens that fail are skipped silently,
     * such as ones shorter than two characters or with spaces around the pipe. An empty input
     * string leaves the current set unchanged.
     */
    private void parseDisplayTypes(String displayTypesString) {
        if (!TextUtils.isEmpty(displayTypesString)) {
            DisplayTypeSet displayTypeSet = new DisplayTypeSet();
            String[] displayTypes = displayTypesString.split(DELIMITER);
            for (String displayType : displayTypes) {
                try {
                    displayTypeSet.add(Integer.parseInt(displayType.substring(2), 16));
                } catch (Exception e) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedDisplay(displayTypeSet);
        }
    }

    /**
     * Same parsing as parseDisplayTypes; the default "0x02|0x08|0x10" yields 2, 8 and 16.
     */
    private void parseActionTypes(String actionTypesString) {
        if (!TextUtils.isEmpty(actionTypesString)) {
            ActionTypeSet actionTypeSet = new ActionTypeSet();
            String[] actionTypes = actionTypesString.split(DELIMITER);
            for (String actionType : actionTypes) {
                try {
                    actionTypeSet.add(Integer.parseInt(actionType.substring(2), 16));
                } catch (Exception e) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedAction(actionTypeSet);
        }
    }

    /**
     * Same parsing again; the default "0x01|0x02|0x40" yields 1, 2 and 64.
     */
    private void parseContentTypes(String contentTypesString) {
        if (!TextUtils.isEmpty(contentTypesString)) {
            ContentTypeSet contentTypeSet = new ContentTypeSet();
            String[] contentTypes = contentTypesString.split(DELIMITER);
            for (String contentType : contentTypes) {
                try {
                    contentTypeSet.add(Integer.parseInt(contentType.substring(2), 16));
                } catch (Exception e) {
                }
            }
            NewsSdk.INSTAMCE.setSupportedCType(contentTypeSet);
        }
    }

    /**
     * The default is applied only when the asset text is empty or applyConfig returned false; the
     * default's own result is not checked.
     */
    public void load() {
        String realConfigJson = readConfigFile();
        boolean configResult = false;
        if (!TextUtils.isEmpty(realConfigJson)) {
            configResult = applyConfig(realConfigJson);
            Logger.log(TAG, "load Real config result:" + configResult);
        }

        if (!configResult) {
            Logger.log(TAG, "load Default config");
            applyConfig(DEFAULT_CONFIG_JSON);
        }
    }

}

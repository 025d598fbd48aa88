/*
 * Turns bundled asset text files into two kinds of lists: sorted LocationOptions of countries,
 * states, cities, counties or zips from obtainLocationOptions, and typed ItemList results from
 * gatherFilterData that can carry letter headers. Both paths build the asset path from
 * params.getType() and params.getQuery(), open it through the AssetManager taken from the Context,
 * and pass a BufferedReader to one line parser that splits on "|" and trims each field.
 * findCountry and findState call obtainLocationOptions and scan its options for a code that
 * matches without regard to case. The SearchParams object is kept and read again on every call, so
 * changing it between calls changes which file is read and how it is parsed. Read errors inside
 * the try blocks are caught and printed, so callers receive a result object rather than an
 * exception.
 */
package app.location;

import android.content.Context;
import android.content.res.AssetManager;

import core.AppConfig;
import core.Logger;
import errors.ErrorReporter;
import data.CountyItem;
import data.DataEntry;
import data.ExclusiveDataItem;
import data.MocDataAsset;
import data.OnetDataAsset;
import data.SocDataAsset;
import geo.LocationOption;
import model.FlaggedItem;
import model.ItemList;
import model.SelectableItem;
import assets.AssetItem;
import model.LocationOptions;
import model.StateFilterResult;
import search.SearchParams;
import sort.LocationComparator;
import util.HtmlFormatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Reads location and filter lists from bundled asset text files, one entry per line with fields
 * split on "|". The file and the parser are both chosen by params.getType().
 */
public class AssetLocationLoader {

    /**
     * Null when the loader was built with a null Context; openAsset and gatherFilterData check for
     * this and then read nothing.
     */
    private AssetManager assets;
    /**
     * Kept by reference and read on every call for the type, query, language, translated flag and
     * options, so later changes to this object affect later loads.
     */
    private SearchParams params;

    public AssetLocationLoader(Context context, SearchParams params) {
        this.assets = (context != null) ? context.getAssets() : null;
        this.params = params;
    }

    /**
     * Returns "" when params or strFilterData is null, or when params.getType() is not 10, 11, 12, 13 or
     * 20. openAsset treats "" as no file. Example: code 12 with " tx " gives "counties/TX.txt".
     */
    private String buildFileName(boolean bTranslated, String strFilterData, String[] strParams) {
        Logger.getInstance().info("AD", "getFileName --- START");
        if (params != null && strFilterData != null) {
            Logger.getInstance().info("AD", "getFileName --- has params, strFilterData:" + strFilterData + ", bTranslated:" + bTranslated);

            switch (params.getType()) {
                case 20: // countries
                    // The translated flag only matters for countries here, where it picks
                    // countries_es.txt over countries.txt.
                    return "countries/" + ((bTranslated) ? "countries_es" : "countries") + ".txt";

                case 11: // cities
                    // Only city names go through HtmlFormatter.toFileName in this method, while
                    // counties and zips use the upper-cased, trimmed text as it is.
                    // gatherFilterData converts all three.
                    return "cities/" + HtmlFormatter.toFileName(strFilterData.toUpperCase(Locale.US).trim()) + ".txt";

                case 12: // counties
                    return "counties/" + strFilterData.toUpperCase(Locale.US).trim() + ".txt";

                case 13: // zips
                    return "zips/" + strFilterData.toUpperCase(Locale.US).trim() + ".txt";

                case 10: { // states, optionally of the country whose code is the first parameter
                    Logger.getInstance().info("AD", "obtainLocationOptions --- START");
                    String sCode = "";
                    // A null or empty strParams, or a null first entry, leaves sCode empty so the
                    // national areas file is used.
                    if (strParams != null && strParams.length > 0) {
                        if (strParams[0] != null) {
                            sCode = strParams[0];
                        }
                    }
                    // A blank or all-space code falls back to admin/areas.txt. A code such as " mx
                    // " becomes "countries/MX/areas.txt".
                    if (!"".equals(sCode.trim())) {
                        return "countries/" + sCode.toUpperCase(Locale.US).trim() + "/areas.txt";
                    } else {
                        return "admin/areas.txt";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns null for a missing manager, a null or blank name, or when AssetManager.open throws,
     * for example when the asset does not exist. The caller owns any stream returned and must
     * close it.
     */
    private InputStream openAsset(String fileName) {
        if (assets != null && fileName != null && !"".equals(fileName.trim())) {
            Logger.getInstance().info("AD", "getInputStreamFromAsset --- has asset manager and file name parameter");

            try {
                return assets.open(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * nOption must match the kind of file being read. Lines containing "|" are used only for 10
     * and 20, and lines without it only for 11, 12 and 13, so a plain line in a states file or a
     * piped line in a city file adds nothing.
     */
    private void readLocationInfo(int nOption, BufferedReader reader, ArrayList<LocationOption> locationOptions, String strData) throws IOException {
        Logger.getInstance().info("AD", "getLocationInfo --- START");
        if (reader == null) {
            return;
        }

        Logger.getInstance().info("AD", "getLocationInfo --- has reader");

        String line;
        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
                continue;
            }

            if (line.contains("|")) {
                // The pipe is escaped because split takes a regex. String.split drops trailing
                // empty fields, so "TX|" yields one field and is skipped by the length check.
                String[] strPair = line.split("\\|");
                if (strPair.length >= 2) {
                    switch (nOption) {
                        case 10: // states
                            // Fields are placed in reverse order: "TX|Texas" becomes
                            // LocationOption("", "Texas", "TX").
                            locationOptions.add(new LocationOption("", strPair[1].trim(), strPair[0].trim()));
                            break;

                        case 20: // countries
                            locationOptions.add(new LocationOption("", strPair[1].trim(), strPair[0].trim()));
                            break;
                    }
                }
            } else {
                switch (nOption) {
                    case 11: // cities
                        // For cities, zips and counties each line is a single value, paired with
                        // the trimmed query that chose the file, such as the state text used in
                        // the file name.
                        locationOptions.add(new LocationOption("", line.trim(), (strData != null) ? strData.trim() : ""));
                        break;

                    case 13: // zips
                        locationOptions.add(new LocationOption("", line.trim(), (strData != null) ? strData.trim() : ""));
                        break;

                    case 12: // counties
                        locationOptions.add(new LocationOption("", line.trim(), (strData != null) ? strData.trim() : ""));
                        break;
                }
            }
        }

        Logger.getInstance().info("AD", "getLocationInfo --- pairs:" + locationOptions.size());
    }

    /**
     * Only piped lines with at least five fields are kept. "a|b|c|d|e" gives key "c b", data "e"
     * and the untrimmed query as branch. Fields one and four are ignored. params must be non-null,
     * which gatherFilterData ensures before calling.
     */
    private void readFilterItems(BufferedReader reader, ArrayList<SelectableItem> results, String data) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
                continue;
            }

            DataEntry listItem = new DataEntry(params.getType());
            if (line.contains("|")) {
                String[] strPair = line.split("\\|");
                if (strPair.length >= 5) {
                    listItem.setKey(((strPair[2] != null) ? strPair[2].trim() : "") + " " + ((strPair[1] != null) ? strPair[1].trim() : ""));
                    listItem.setData(((strPair[4] != null) ? strPair[4].trim() : ""));
                    listItem.setBranch(data);
                    results.add(listItem);
                }
            }
        }
    }

    /**
     * data must be non-null because it is trimmed for every kept line. gatherFilterData passes the
     * query or "".
     */
    private void readNumericLines(BufferedReader reader, ArrayList<SelectableItem> results, String data, boolean translate) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
                continue;
            }

            if (line.contains("|")) {
                String[] strPair = line.split("\\|");
                if (strPair.length > 1) {
                    // When translating, every piped line with at least two fields is kept.
                    // Otherwise the first field must also parse as a number, so "12|Name" is kept
                    // and "AB|Name" is dropped.
                    if (translate) {
                        results.add(new ExclusiveDataItem(data.trim(), (strPair[1] != null) ? strPair[1].trim() : "", (strPair[0] != null) ? strPair[0].trim() : ""));
                    } else {
                        if (isNumeric(strPair[0])) {
                            results.add(new ExclusiveDataItem(data.trim(), (strPair[1] != null) ? strPair[1].trim() : "", (strPair[0] != null) ? strPair[0].trim() : ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates flagged (A, B, C etc.) items where needed and adds to list of items.
     */
    private void addSectionHeaders(ArrayList<SelectableItem> items, boolean addHeaders) {
        Logger.getInstance().info("AD", "getSections --- START");

        if (addHeaders) {
            if (items.size() > 0) {
                // Zip lists and code 14 lists never get letter headers.
                switch (params.getType()) {
                    case 13:
                    case 14:
                        break;

                    default: {
                        String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                        ArrayList<SelectableItem> sections = new ArrayList<SelectableItem>();

                        // Walks A to Z in order and adds at most one header per letter, so keys
                        // "Austin", "Albany" and "Boston" produce exactly the headers A and B.
                        for (int i = 0; i < letters.length; i++) {
                            if (letters[i] != null && !"".equals(letters[i].trim())) {
                                for (SelectableItem item : items) {
                                    if (item != null && item.getKey() != null && !"".equals(item.getKey().trim())) {
                                        // The test uses the first character of the untrimmed key
                                        // and is case sensitive, so keys starting with a
                                        // lower-case letter, digit or space get no header.
                                        if (item.getKey().substring(0, 1).contains(letters[i].trim())) {
                                            sections.add(new FlaggedItem(letters[i].trim()));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Headers are appended after all items rather than placed among them, so
                        // any grouping by letter is left to the code that displays or sorts the
                        // list.
                        items.addAll(sections);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each piped line with at least two fields becomes CountyItem(second field, first field).
     * Lines without a pipe are skipped.
     */
    private void readKeyedPairs(BufferedReader reader, ArrayList<SelectableItem> results) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
                continue;
            }

            if (line.contains("|")) {
                String[] strPair = line.split("\\|");
                if (strPair.length > 1) {
                    results.add(new CountyItem((strPair[1] != null) ? strPair[1].trim() : "", (strPair[0] != null) ? strPair[0].trim() : ""));
                }
            }
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, which includes signs, decimals, exponents,
     * surrounding whitespace and words such as "NaN". So " 12 ", "-1.5e3" and "NaN" all count as
     * numeric.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Unlike readLocationInfo, no line is dropped. Each non-blank line becomes an AssetItem
     * stamped with the current type, whatever the file kind.
     */
    private void readLocationData(BufferedReader reader, ArrayList<SelectableItem> results, String data) throws IOException {
        Logger.getInstance().info("AD", "obtainLocationData --- START");
        String line;

        while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
                continue;
            }

            if (line.contains("|")) {
                String[] strPair = line.split("\\|");
                // "TX|Texas" gives AssetItem("Texas", "TX", "", type).
                if (strPair.length >= 2) {
                    results.add(new AssetItem((strPair[1] != null) ? strPair[1].trim() : "", (strPair[0] != null) ? strPair[0].trim() : "", "", params.getType()));
                } else {
                    // A piped line that splits into fewer than two fields, such as "TX|", is kept
                    // whole as both values.
                    results.add(new AssetItem(line.trim(), line.trim(), "", params.getType()));
                }
            } else {
                // A plain line such as "Austin" read with query " tx " becomes AssetItem("Austin",
                // "Austin", "TX", type). data must therefore be non-null.
                results.add(new AssetItem(line.trim(), line.trim(), data.toUpperCase(Locale.US).trim(), params.getType()));
            }
        }

        Logger.getInstance().info("AD", "obtainLocationData --- pairs:" + ((results != null) ? results.size() : ""));
    }

    /**
     * The file read is still chosen by params.getType(), so a country list is only searched when
     * that type is 20. Returns the first option whose trimmed code equals strData, ignoring case,
     * or null when strData is null or nothing matches.
     */
    public LocationOption findCountry(boolean bTranslated, String strData) {
        Logger.getInstance().info("AD", "findCountry --- START, strData:" + ((strData != null) ? strData : ""));

        LocationOptions options = obtainLocationOptions(bTranslated);

        if (strData != null && options != null && options.getOptions() != null && options.getOptions().size() > 0) {
            for (LocationOption lo_in : options.getOptions()) {
                Logger.getInstance().info("AD", "findCountry --- input option:" + ((lo_in != null) ? lo_in.toString() : ""));

                // Try to find country by code
                if (lo_in != null && lo_in.getCode() != null) {
                    if (strData.toLowerCase().trim().equals(lo_in.getCode().toLowerCase().trim())) {
                        Logger.getInstance().info("AD", "findCountry --- match:" + lo_in.toString());
                        return lo_in;
                    }
                }
            }
        }

        return null;
    }

    public LocationOption findState(boolean bTranslated, String... strParams) {
        Logger.getInstance().info("AD", "findState --- START");

        String strCountryCode = (strParams != null && strParams.length > 0 && strParams[0] != null) ? strParams[0].trim() : "";
        // Only a second parameter exactly two characters long, before trimming, is used as a state
        // code. " TX" is three characters, so it goes to strStateName instead and no code match is
        // attempted.
        String strStateCode = (strParams != null && strParams.length > 1 && strParams[1] != null && strParams[1].length() == 2) ? strParams[1].trim() : "";
        String strStateName = (strParams != null && strParams.length > 1 && strParams[1] != null && strParams[1].length() > 2) ? strParams[1].trim() : "";

        Logger.getInstance().info("AD", "findState --- START, strStateName:" + strStateName + ", strStateCode:" + strStateCode);

        // The file is chosen by params.getType(), not by this method, so the areas list is read only
        // when params.getType() is 10. A non-blank country code switches to that country's areas file.
        LocationOptions options = obtainLocationOptions(bTranslated, strCountryCode);

        // A blank state code returns null without scanning. Otherwise the first option whose code
        // matches, ignoring case, is returned.
        if (!"".equals(strStateCode.trim()) && options != null && options.getOptions() != null && options.getOptions().size() > 0) {
            for (LocationOption lo_in : options.getOptions()) {
                Logger.getInstance().info("AD", "findState --- input option:" + ((lo_in != null) ? lo_in.toString() : ""));

                // Try to find state by code
                if (lo_in != null && lo_in.getCode() != null) {
                    if (strStateCode.toLowerCase().trim().equals(lo_in.getCode().toLowerCase().trim())) {
                        Logger.getInstance().info("AD", "findState --- match:" + lo_in.toString());
                        return lo_in;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Opens the asset for params.getType(), parses it into results, appends letter headers when asked,
     * and hands the list to the typed result. translate only affects the default parser.
     */
    public ItemList gatherFilterData(boolean bAddHeaders, boolean translate) {
        Logger.getInstance().info("AD", "gatherFilterData --- START");
        // Without an asset manager or params, an untyped empty ItemList is returned.
        if (assets != null && params != null) {
            ArrayList<SelectableItem> results = null;
            ItemList mItemsList = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            // The query is used as the file-name part for cities, counties, zips, mcode and onet
            // files, and as the parser's extra data. It defaults to "" so the trims below cannot
            // fail on null.
            String strData = (params != null && params.getQuery() != null) ? params.getQuery() : "";
            boolean bTranslated = params.isTranslated();

            try {
                results = new ArrayList<SelectableItem>();
                switch (params.getType()) {
                    case 10:
                        Logger.getInstance().info("AD", "gatherFilterData --- STATES");
                        mItemsList = new StateFilterResult(params.getType());
                        // States always come from admin/areas.txt here. The per-country areas
                        // files are reached only through buildFileName.
                        inputStream = assets.open("admin/areas.txt");
                        break;

                    case 20:
                        Logger.getInstance().info("AD", "gatherFilterData --- COUNTRIES");
                        mItemsList = new StateFilterResult(params.getType());
                        inputStream = assets.open("countries/" + ((bTranslated) ? "countries_es" : "countries") + ".txt");
                        break;

                    case 11:
                        Logger.getInstance().info("AD", "gatherFilterData --- CITIES");
                        mItemsList = new StateFilterResult(params.getType());
                        // Cities, counties and zips all pass the upper-cased query through
                        // HtmlFormatter.toFileName in this method.
                        inputStream = assets.open("cities/" + HtmlFormatter.toFileName(strData.toUpperCase(Locale.US).trim()) + ".txt");
                        break;

                    case 12:
                        Logger.getInstance().info("AD", "gatherFilterData --- COUNTIES");
                        mItemsList = new StateFilterResult(params.getType());
                        inputStream = assets.open("counties/" + HtmlFormatter.toFileName(strData.toUpperCase(Locale.US).trim()) + ".txt");
                        break;

                    case 13:
                        Logger.getInstance().info("AD", "gatherFilterData --- ZIPS");
                        mItemsList = new StateFilterResult(params.getType());
                        inputStream = assets.open("zips/" + HtmlFormatter.toFileName(strData.toUpperCase(Locale.US).trim()) + ".txt");
                        break;

                    case 16: {
                        Logger.getInstance().info("AD", "gatherFilterData --- SOC_DATA");
                        mItemsList = new SocDataAsset(params.getType());
                        // AppConfig.getInstance().getOnetVersion() equal to "2018" picks the onet_2018 folders, and
                        // anything else picks the onet folders. Translated reads use the "-es"
                        // folder of the same set.
                        inputStream = (AppConfig.getInstance().getOnetVersion().equals("2018")) ? (assets.open((bTranslated) ? "onet_2018-es/onet_titles.txt" : "onet_2018/onet_titles.txt")) : (assets.open((bTranslated) ? "onet-es/onet_titles.txt" : "onet/onet_titles.txt"));
                        break;
                    }

                    case 15:
                        Logger.getInstance().info("AD", "gatherFilterData --- MOC_DATA");
                        mItemsList = new MocDataAsset(params.getType());
                        // The mcode file name is the lower-cased query with spaces removed, so
                        // "Army Branch" opens "mcode/armybranch.txt".
                        inputStream = assets.open("mcode/" + strData.toLowerCase(Locale.US).replace(" ", "") + ".txt");
                        break;

                    case 14: {
                        Logger.getInstance().info("AD", "gatherFilterData --- MOC_BRANCH_NAME");
                        mItemsList = new MocDataAsset(params.getType());
                        // Code 14 reads no asset. Each non-blank entry of params.getOptions()
                        // becomes a DataEntry(14, trimmed value), and null or empty options leave
                        // the list empty.
                        String[] zips = params.getOptions();
                        if (zips != null && zips.length > 0) {
                            for (String zip : zips) {
                                if (zip != null && !"".equals(zip.trim())) {
                                    results.add(new DataEntry(14, zip.trim()));
                                }
                            }
                        }
                        break;
                    }

                    case 17: {
                        Logger.getInstance().info("AD", "gatherFilterData --- ONET_DATA");
                        mItemsList = new OnetDataAsset(params.getType());
                        // The trimmed query itself names the file inside the chosen onet folder.
                        inputStream = (AppConfig.getInstance().getOnetVersion().equals("2018")) ? (assets.open(((bTranslated) ? "onet_2018-es/" : "onet_2018/") + strData.trim() + ".txt")) : (assets.open(((bTranslated) ? "onet-es/" : "onet/") + strData.trim() + ".txt"));
                        break;
                    }
                }

                // A type with no case above opens nothing and leaves mItemsList null, so the
                // method ends with a plain ItemList of that type.
                if (inputStream != null) {
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                }

                if (reader != null) {
                    switch (params.getType()) {
                        case 12:
                        case 13:
                        case 10:
                        case 11:
                        case 20:
                            readLocationData(reader, results, strData);
                            break;

                        case 15:
                            readFilterItems(reader, results, strData);
                            break;

                        case 16:
                            readKeyedPairs(reader, results);
                            break;

                        // Code 17 lands here, and so does 14, but 14 never opens a stream, so its
                        // results come only from params.getOptions().
                        default:
                            readNumericLines(reader, results, strData, translate);
                            break;
                    }
                }

                // Headers are considered even when nothing was read. addSectionHeaders does
                // nothing for an empty list.
                addSectionHeaders(results, bAddHeaders);

                // Items are attached only after parsing and headers finish. If an open or read
                // throws first, the typed object created above is returned without setItems having
                // been called.
                if (mItemsList != null) {
                    mItemsList.setItems(results);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().info("AD", "gatherFilterData --- exception:" + ErrorReporter.getStackTrace(e));
            } finally {
                // Closing the reader also closes the stream it wraps. The separate stream close
                // covers the case where the stream opened but no reader was built around it.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return (mItemsList != null) ? mItemsList : new ItemList(params.getType());
        }

        return new ItemList();
    }

    /**
     * The result records the query and chosen file name before reading, so a caller can see which
     * file was tried even when no options come back. Extra parameters reach buildFileName and
     * matter only for type 10.
     */
    public LocationOptions obtainLocationOptions(boolean translate, String... strParams) {
        Logger.getInstance().info("AD", "obtainLocationOptions --- START");

        LocationOptions options = new LocationOptions(params.getType(), params.getLanguage());
        String strData = (params != null && params.getQuery() != null) ? params.getQuery() : "";
        String strFile = buildFileName(translate, strData, strParams);

        options.setData(strData);

        ArrayList<LocationOption> locationOptions = new ArrayList<LocationOption>();
        options.setFileName(strFile);
        InputStream inputStream = null;

        try {
            inputStream = openAsset(strFile);
            // Only types 10 to 13 and 20 have a parser here. Other types log and return an empty
            // option list.
            if (!"".equals(strFile) && inputStream != null) {
                Logger.getInstance().info("AD", "obtainLocationOptions --- has input stream");

                switch (params.getType()) {
                    case 13:
                    case 10:
                    case 11:
                    case 12:
                    case 20: {
                        // try-with-resources closes the reader, and with it the stream, even when
                        // readLocationInfo throws.
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                            readLocationInfo(params.getType(), reader, locationOptions, strData);
                        }
                        break;
                    }

                    default: {
                        Logger.getInstance().info("AD", "obtainLocationOptions --- not a valid search filter option");
                        break;
                    }
                }
            }

            if (locationOptions.size() > 0) {
                // Options are sorted with LocationComparator(false) before being stored, so
                // callers see the comparator's order rather than the file's order.
                Collections.sort(locationOptions, new LocationComparator(false));
            }

            options.setOptions(locationOptions);
            return options;

        } catch (Exception e) {
            // On a read failure the partial list is discarded, and the method falls through to a
            // fresh LocationOptions that carries only the type, without the data and file name set
            // above.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return new LocationOptions(params.getType());
    }


}

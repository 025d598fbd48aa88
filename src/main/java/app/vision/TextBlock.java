/*
 * Presents h_2 symbols taken from a SparseArray as one block. It offers a TextElement wrapper for
 * each symbol, their e values joined by newlines, and the most frequent g value as the language.
 * The elements and the language are computed on first request and cached.
 */
package app.vision;

import android.util.SparseArray;

import com.google.android.gms.internal.vision.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public
class TextBlock{

    private h_2[] symbols;
    private List elements;
    private String language;

    /**
     * Copies values in the SparseArray's ascending key order, which fixes the order that
     * getElements and getText use.
     */
    TextBlock(SparseArray array){
        this.symbols= new h_2[array.size()];
        for(int i= 0; i<symbols.length; ++i){
            symbols[i]= ((h_2)array.valueAt(i));
        }
    }

    public List getElements(){
        // An empty block returns a fresh empty list on each call and caches nothing.
        if(symbols.length==0){
            return(new ArrayList(0));
        }

        if(elements==null){
            elements= new ArrayList(symbols.length);
            for(h_2 symbol:symbols){
                elements.add(new TextElement(symbol));
            }
        }
        return(elements);
    }

    public String getLanguage(){
        if(language!=null){
            return(language);
        }

        if(symbols.length==0){
            return("und"); // undetermined
        }

        // obtain a Map of the frequency of all languages
        Map languageMap= new HashMap();
        // Counts symbols per g value; for example, en, en, de gives {en=2, de=1}. HashMap accepts
        // a null key, so null values are counted as well.
        for(h_2 symbol:symbols){
            int count= 0;
            if(languageMap.containsKey(symbol.g)){
                count= (Integer)languageMap.get(symbol.g);
            }
            languageMap.put(symbol.g, (count+1));
        }

        // find the maximum of the Map and return the corresponding language
        Entry maxEntry= ((Entry)Collections.max(languageMap.entrySet(), new LanguageFrequencyComparator(this)));
        // Collections.max keeps the first entry with the top count, and HashMap iteration order is
        // unspecified, so a tie picks an arbitrary value. A null or empty winner becomes und and
        // is cached like any other result.
        language= ((String)maxEntry.getKey());
        if((language==null) || (language.isEmpty())){
            language= "und"; // undetermined
        }
        return(language);
    }

    public String getText(){
        if(symbols.length==0){
            return("");
        }

        // Joins the e values with newlines and adds none at the end; for example, a, b, c gives
        // a\nb\nc.
        StringBuilder buffer= new StringBuilder(symbols[0].e);
        for(int i= 1; i<symbols.length; ++i){
            buffer.append("\n").append(symbols[i].e);
        }
        return(buffer.toString());
    }
}

/*
 * Orders Map entries by their Integer values, ascending, so that Collections.max in TextBlock
 * picks the entry with the highest count.
 */
package app.vision;

import java.util.Comparator;
import java.util.Map.Entry;

final
class LanguageFrequencyComparator
implements Comparator{

    /**
     * The TextBlock argument is ignored.
     */
    LanguageFrequencyComparator(TextBlock block){
    }

    @Override
    public final int compare(Object arg0, Object arg1){
        Entry entry0= ((Entry)arg0);
        Entry entry1= ((Entry)arg1);
        Integer freq0= (Integer)entry0.getValue();
        Integer freq1= (Integer)entry1.getValue();
        // Both values must be non-null Integers, and equal counts compare as 0.
        return(freq0.compareTo(freq1));
    }
}

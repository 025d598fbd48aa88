/*
 * Reports selection updates for three code lists. Each call carries a list or update code and the
 * item or items that were picked.
 */
package listeners;

import java.util.ArrayList;

import data.CountyItem;
import data.DataEntry;

public interface SelectionListener {
    void onUpdateSocSelection(int whichList, CountyItem pair);

    void onUpdateOnetSelection(int updateCode, ArrayList o);

    void onUpdateMocSelection(int whichList, DataEntry md);
}

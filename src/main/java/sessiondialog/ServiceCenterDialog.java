/*
 * Lists the given centres, each as name, address and phone, plus a distance in miles when one can
 * be worked out. A tap saves that centre through CenterSelectionStore and closes the dialog.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;

import com.dranetro.common.ui.activities.R;

import java.util.List;

import center.LinkReference;
import core.StringResources;

/**
 * The service centres with address, phone and distance from the user; the chosen one is saved
 * as the user's centre.
 */
public class ServiceCenterDialog extends AlertDialog {

    public ServiceCenterDialog(final Context context, int theme, final List<LinkReference> centers, double[] userLocation, int color) {
        // The theme id is passed to AlertDialog, unlike the other dialogs in this package, which
        // use the default theme.
        super(context, theme);
        setCustomTitle(SortDialog.createTitle(context, R.string.service_centers_title, color));
        String[] rows = new String[centers.size()];
        for (int i = 0; i < rows.length; i++) {
            LinkReference center = centers.get(i);
            // Rows are built in the same order as centers, so a tapped position indexes both.
            rows[i] = center.getName() + "\n" + center.getAddress() + "\n" + center.getPhone();
            try {
                float[] meters = new float[1];
                // userLocation holds latitude at 0 and longitude at 1. The centre's coordinates
                // arrive as text and are parsed here, and Location.distanceBetween writes the
                // distance in metres into meters[0].
                Location.distanceBetween(userLocation[0], userLocation[1], Double.parseDouble(center.getLatitude()), Double.parseDouble(center.getLongitude()), meters);
                // Metres to miles at 1609.344 m per mile: 3218.688 m gives 2.0, shown through the
                // distance_miles format.
                rows[i] += "\n" + context.getString(R.string.distance_miles, meters[0] / 1609.344F);
            } catch (NumberFormatException | NullPointerException e) {
                // a centre without coordinates is listed without a distance
            }
        }
        setView(SortDialog.createList(context, rows, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the choice before dismissing. Each tap saves again, replacing any earlier
                // selection only if the store does so.
                StringResources.CenterSelectionStore.saveSelection(context, centers.get(position));
                dismiss();
            }
        }));
    }
}

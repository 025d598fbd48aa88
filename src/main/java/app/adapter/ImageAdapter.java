/*
 * Supplies one cell per entry of an int array of resource ids to an AdapterView. The array only
 * sets the cell count and what getItem returns; every cell shows the same tinted item_image
 * drawable as its background. getView reuses a recycled cell through the ImageHolder kept in its
 * tag, so findViewById runs once per inflated cell. The large flag is fixed at construction and
 * decides whether each cell is also pinned to a square size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.AppConfig;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.ViewUtils;

public class ImageAdapter extends BaseAdapter {
    /**
     * Kept for the drawable and color lookups in getView.
     */
    private Context context;
    private LayoutInflater inflater;
    private boolean largeImages;
    private int[] resIds;

    public ImageAdapter(Context context, int[] ids, boolean large) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.largeImages = large;
        this.resIds = ids;
    }

    @Override
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    @Override
    public int getCount() {
        return this.resIds.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Boxes the id at this index; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return Integer.valueOf(this.resIds[arg0]);
    }

    @Override
    public View getView(int pos, View oldView, ViewGroup parent) {
        ImageHolder imgHolder;
        View theView;
        if (oldView == null) {
            imgHolder = new ImageHolder();
            theView = this.inflater.inflate(LayoutRes.image_item, parent, false);
            imgHolder.imageView = (ImageView) theView.findViewById(ResourceIds.image);
            theView.setTag(imgHolder);
        } else {
            theView = oldView;
            imgHolder = (ImageHolder) oldView.getTag();
        }
        // A layout without the image id leaves this null, and the cell is then returned unstyled.
        if (imgHolder.imageView != null) {
            int imgSize;
            if (this.largeImages) {
                // The square side is 20 dp, converted to pixels with the app-wide density. The max
                // size and the LinearLayout params are both set, so the image cannot grow past it.
                imgSize = ViewUtils.dpToPx(20, AppConfig.getInstance().getDensity());
                imgHolder.imageView.setMaxHeight(imgSize);
                imgHolder.imageView.setMaxWidth(imgSize);
                imgHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                ViewUtils.setBackground(imgHolder.imageView, ViewUtils.getTintedDrawable(this.context, DrawableIds.item_image, 0, 1, 0, true));
            } else {
                ViewUtils.setBackground(imgHolder.imageView, ViewUtils.getTintedDrawable(this.context, DrawableIds.item_image, 0, 1, 0, false));
            }
        }
        return theView;
    }

    /**
     * Caches the looked-up ImageView of one cell so recycled cells skip findViewById.
     */
    private class ImageHolder {
        ImageView imageView;
    }
}

/*
 * Fills a grid of image thumbnails that show a selection mark. The constructor marks items as
 * selected when their path is in the activity's selectedPaths. getView sizes each thumbnail to a
 * third of the screen width, loads the image from its file path, and shows the mark for selected
 * items.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norronix.R;
import com.norronix.activity.FileInfoActivity;
import com.norronix.bean.ImageInfo;

import java.util.ArrayList;

/**
 * 照片列表信息适配器
 *
 */
public class ImageInfoAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's, so the adapter shares that list rather
     * than holding its own.
     */
    public ArrayList<ImageInfo> items = new ArrayList<ImageInfo>();
    private FileInfoActivity activity;
    private ImageLoader imageLoader;
    private int columnWidth = 0;

    public ImageInfoAdapter(FileInfoActivity activity, ArrayList<ImageInfo> datas) {
        this.activity = activity;
        this.items = datas;
        // Only sets selected to true. An item already marked but missing from selectedPaths stays
        // selected.
        for (ImageInfo item : items) {
            if (activity.selectedPaths.contains(item.getPath())) {
                item.setSelected(true);
            }
        }
        // The screen width is read once here, so a later change in width does not resize the
        // thumbnails.
        columnWidth = AppUtils.getScreenWidth();
        imageLoader = new ImageLoader();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageInfoHolder holder;
        if (convertView == null) {
            holder = new ImageInfoHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.image_info_view, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_info_imgview);
            holder.selectView = (ImageView) convertView.findViewById(R.id.image_info_select);

            convertView.setTag(holder);
        } else {
            holder = (ImageInfoHolder) convertView.getTag();
        }

        // The cast requires the image view's parent in image_info_view to be a RelativeLayout.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)
                holder.imageView.getLayoutParams();
        // Integer division gives square cells for three columns: a width of 1080 gives 360 × 360,
        // and 1081 also gives 360.
        rp.width = columnWidth / 3;
        rp.height = columnWidth / 3;

        holder.imageView.setLayoutParams(rp);
        imageLoader.display("file://" + items.get(position).getPath(), holder.imageView, R.drawable.error_img);

        // Both branches set the visibility, so a recycled view never keeps the previous item's
        // mark.
        if (items.get(position).isSelected()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ImageInfoHolder {
        private ImageView imageView;
        private ImageView selectView;
    }

}

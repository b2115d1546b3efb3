/*
 * Lists media files found on the device. The constructor builds a progress dialog, starts a
 * ScanFilesTask and attaches itself to the given ListView. The task scans external storage and
 * then the system root with MediaFileScanner, filtered by fileType, and removes duplicates within
 * each root's result. It shows the dialog as each root starts and dismisses it 500 ms after the
 * scan ends. When the task finishes, the results are appended to fileList and the list refreshes.
 * Each row reads the map keys "file_address", "file_directory" and "file_all_directory".
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 访问文件，加载文件列表适配器
 *
 */
public class FileBrowserAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    public ArrayList<HashMap<String, String>> fileList = new ArrayList<HashMap<String, String>>();
    private Activity activity;
    /**
     * Replaced in the constructor before the scan starts; the scan task reads this field.
     */
    private int fileType = -1;
    private ProgressDialog progressDialog = null;
    /**
     * Bound to the looper of the thread that builds the adapter, so the posted dismiss runs on
     * that thread and not on the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * One holder field serves all rows and is reassigned on each getView call; it only stays valid
     * for the row being bound.
     */
    private FileItemHolder holder = null;

    /**
     * Scans external storage and then the system root on a worker thread. Each root's results are
     * collected in a list of the task's own; they join fileList, which the adapter draws from, on
     * the UI thread.
     */
    private class ScanFilesTask extends AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {

        protected ArrayList<HashMap<String, String>> scanStorage(Void... params) {
            // The order sets the progress indices: 0 is external storage and 1 is the system root.
            File[] storageRoot = {Environment.getExternalStorageDirectory(), Environment.getRootDirectory()};
            ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < storageRoot.length; i++) {
                if (i < storageRoot.length) {
                    // Each call leads to onProgressUpdate on the UI thread, which calls show() on
                    // the dialog. That happens twice, once per root.
                    publishProgress(i);
                    found.addAll(scanFile(storageRoot[i]));
                }
            }

            // Posted from the worker thread once both roots are scanned. The dialog closes about
            // 500 ms later, whether or not onPostExecute has already run.
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 500);

            return found;
        }

        protected void showProgress(Integer... values) {
            progressDialog.show();
        }

        /**
         * 去除ArrayList集合相同元素
         */
        public void removeDuplicates(ArrayList list) {
            // Keeps the first copy of each element in its original order, using equals and
            // hashCode. Two HashMaps with the same key/value pairs count as one, so [A, B, A]
            // becomes [A, B].
            Set set = new HashSet();
            List newList = new ArrayList();
            for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                Object element = iter.next();
                if (set.add(element))
                    newList.add(element);
            }
            // Refills the list the caller passed in, so the caller's list is changed in place.
            list.clear();
            list.addAll(newList);
        }

        /**
         * Runs on the UI thread after the scan: the scanned files join fileList, then the list is
         * refreshed.
         */
        protected void onLoadFinished(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // Appends and does not clear, so every finished scan adds its results after whatever
            // fileList already holds.
            fileList.addAll(result);
            notifyDataSetChanged();
        }

        /**
         * 查找相应文件
         */
        public ArrayList<HashMap<String, String>> scanFile(File sourceFile) {
            ArrayList<HashMap<String, String>> fileDatas = MediaFileScanner.scanMediaFiles(sourceFile, fileType);
            // Duplicates are removed only within one root's results; the same entry found under
            // both roots stays twice.
            removeDuplicates(fileDatas);
            return fileDatas;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            return scanStorage(params);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            onLoadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }


    }

    public FileBrowserAdapter(final Activity activity, int fileType, ListView lv) {
        this.activity = activity;
        imageLoader = new ImageLoader();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("加载中...");
        this.fileType = fileType;
        // The scan runs asynchronously, so fileList is still empty when the adapter is attached on
        // the next line.
        loadFiles(fileType);
        lv.setAdapter(this);
    }

    public void loadFiles(int fileType) {
        // The scan reads the fileType field set in the constructor.
        new ScanFilesTask().execute();
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class FileItemHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView directoryView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when the list has none to recycle; the holder stored as its tag
        // saves the findViewById lookups on reuse.
        if (convertView == null) {
            holder = new FileItemHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.file_fragment_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.file_fragment_imgview);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.file_fragment_file_name);
            holder.directoryView = (TextView) convertView
                    .findViewById(R.id.file_fragment_file_directory);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }

        // A plain substring test on the whole path that is case-sensitive. "/sdcard/a.jpg" gets a
        // thumbnail, while "/sdcard/a.JPG" does not.
        if (fileList.get(position).get("file_address").contains("png") || fileList.get(position).get("file_address").contains("jpg")) {
            imageLoader.display("file://" + fileList.get(position).get("file_address"), holder.imageView, R.drawable.logo);
        }


        // The "file_directory" value is shown as the row's title, and the full directory goes in
        // the second line.
        holder.nameView.setText(fileList.get(position).get("file_directory"));
        holder.directoryView.setText(fileList.get(position).get("file_all_directory"));
        return convertView;
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}

/*
 * Feeds a GridView with one cell per page. The label list backs the ArrayAdapter, and a parallel
 * list of file names, matched by position, supplies each cell's image. Universal Image Loader
 * fetches that image from the assest_url string plus the file name. The shared ImageLoader
 * singleton is initialised in the constructor, so it is ready before any getView call.
 */
package app.reader.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbetia.heartbeat.komalikramahmad.R;

import java.util.List;

/**
 * The page grid: each cell shows the page's label and its image from assest_url.
 */
public class PageGridAdapter extends ArrayAdapter<String> {
    public final int layout;
    /**
     * Must hold at least as many entries as there are labels, because getView reads
     * files.get(position) for every position the adapter reports.
     */
    public final List<String> files;

    public PageGridAdapter(Context context, int layout, List<String> labels, List<String> files) {
        super(context, layout, labels);
        this.layout = layout;
        this.files = files;
        // Only the first configuration counts; later calls keep it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_page)).setText(getItem(position));
        ImageLoader.getInstance().displayImage(getContext().getString(R.string.assest_url) + files.get(position),
                (ImageView) convertView.findViewById(R.id.imageView_thumb));
        return convertView;
    }
}

/*
 * Adapter that shows one tile per name, with an image fetched from a fixed host by its id and a
 * click that opens the store page for the matching package id. All three lists are read at the
 * same index, so the image and package lists must be at least as long as the names list.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class Gridapps extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> gridViewString = new ArrayList<>();
    private ArrayList<String> gridViewImageId = new ArrayList<>();
    private ArrayList<String> gridViewurl = new ArrayList<>();
    /**
     * Shared across calls and reset at the start of each getView, so it only refers to the holder
     * of the view currently being bound.
     */
    GridHolder holder;

    public class GridHolder {
        TextView textViewAndroid;

        ImageView imageViewAndroid;

    }

    public Gridapps(Context context, ArrayList<String> gridViewString, ArrayList<String> gridViewImageId,
                    ArrayList<String> gridViewurl) {
        this.mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
        this.gridViewurl = gridViewurl;

    }

    public int getCount() {
        return gridViewString.size();
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = null;

        if (convertView == null) {
            // This placeholder view is replaced by the inflated layout a few lines down.
            View gridView = new View(mContext);
            holder = new GridHolder();

            gridView = inflater.inflate(R.layout.gridlayout, parent, false);
            holder.textViewAndroid = (TextView) gridView.findViewById(R.id.appnames);
            holder.imageViewAndroid = (ImageView) gridView.findViewById(R.id.images);
            gridView.setTag(holder);
            convertView = gridView;
        } else {
            holder = (GridHolder)convertView.getTag();
        }
        holder.textViewAndroid.setText(gridViewString.get(position));
        // The image id is appended to the host prefix exactly as it is stored.
        Picasso.with(mContext).load( "http://media-host.example/" +gridViewImageId.get(position)).into(holder.imageViewAndroid);

        // The listener is replaced on every bind, so a recycled view opens the package for its new
        // position.
        holder.imageViewAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +gridViewurl.get(position))));

            }
        });

        return convertView;
    }


}

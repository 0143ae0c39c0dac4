/*
 * Backs a grid of favourite videos. Each address in gridViewImageId is paired by index with its
 * 1-based number in the shared MainActivity.videos list, and getView reloads those numbers on
 * every call from the "pos" string set in the "fvrit" preferences. bindView builds or reuses a
 * tile, loads its animated preview and wires the download and three share buttons, and getView
 * then wires the unlike and open-player actions. Unliking rewrites both preference sets, rebuilds
 * the number and address lists from what was saved, and redraws through refreshEvents. Downloads
 * run in ProgressBack, which reads the tile index from the shared field pos and saves the file
 * through DownloadFromUrl.
 */
package tormero.com.videostatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The context given to the constructor must be an Activity, because requestStoragePermission and
 * ProgressBack both cast it to one.
 */
class Favourite extends BaseAdapter {
    private static final int STORAGE_PERMISSION_CODE = 23;
    /**
     * Index into gridViewImageId of the tile whose download was last clicked; ProgressBack reads
     * it when its background step runs, not when the task is created.
     */
    public int pos = 0;
    int ss;
    Context mContext;
    ArrayList<String> gridViewImageId = new ArrayList<>();
    private Intent intent;
    public static int[] fvrtimgid;
    /**
     * Holds the 1-based video numbers, one per tile, in the same index order as gridViewImageId;
     * getView replaces the list from preferences each time it runs.
     */
    private ArrayList<Integer> strs = new ArrayList<>();
    Intent data;
    /**
     * Addresses rebuilt from the saved numbers after an unlike; refreshEvents copies them into
     * gridViewImageId.
     */
    private ArrayList<String> fvrt = new ArrayList<>();
    public class GridHolder {
        public ImageView gridimage;

        Button share,like,whatsapp,insta,download;

        public TextView counttext;

    }

    /**
     * Numbers read back from preferences after an unlike; refreshEvents copies them into strs.
     */
    ArrayList<Integer> poss = new ArrayList<>();
    /**
     * String form of strs, used as scratch space when building the saved "pos" set.
     */
    ArrayList<String> tmpposs = new ArrayList<>();
    private Target mTarget;
    private Resources resources;
    /**
     * Text that every share button sends.
     */
    String shares="https://play.google.com/store/apps/details?id=com.example.clipshare";


    /**
     * Keeps the caller's list itself, so removals and refreshes made here also change the list the
     * caller holds.
     */
    public Favourite(Context context, ArrayList<String> gridViewImageId) {
        this.mContext = context;
        this.gridViewImageId = gridViewImageId;


    }

    /**
     * The tile count follows the addresses, so strs must hold at least as many numbers for the
     * strs.get(position) lookups in getView.
     */
    public int getCount() {
        return gridViewImageId.size();
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = bindView(position, convertView, parent);
        final GridHolder holder = (GridHolder) convertView.getTag();

        // Every bound tile starts with the filled icon because each shown item is a favourite; a
        // recycled view may still carry the empty heart set by an earlier unlike.
        holder.like.setBackgroundResource(R.drawable.fillshar);
        SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        // The set is null when nothing has been saved yet, and strs then keeps its earlier
        // contents.
        Set<String> name = prefs.getStringSet("pos", null);

        if (name != null) {
            // The order of strs follows the set's iteration order, not the order in which videos
            // were liked.
            strs = new ArrayList<>(name.size());
            for (String s1 : name) {
                strs.add(Integer.valueOf(s1));
            }
        }

        // Shows the 1-based number; for example, 7 names MainActivity.videos.get(6).
        holder.counttext.setText(String.valueOf(strs.get(position)));

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Because the numbers are 1-based, number 7 maps to index 6 of
                // MainActivity.videos; that address is then removed from the list by value, at its
                // first match.
                gridViewImageId.remove(MainActivity.videos.get(strs.get(position) - 1));

                // strs.get returns an Integer, so this call is remove(Object) and drops that
                // number; a primitive int would instead remove the element at that position.
                strs.remove(strs.get(position));
                // Shows the empty heart on this button at once, before the list is redrawn.
                v.setBackgroundResource(R.drawable.heart);

                // "user" keeps the remaining addresses and "pos" keeps their numbers; any
                // duplicates collapse because both are sets.
                Set<String> set = new HashSet<>();
                Set<String> setpos = new HashSet<>();
                set.addAll(gridViewImageId);
                tmpposs.clear();
                for (int i = 0; i < strs.size(); i++) {
                    tmpposs.add(String.valueOf(strs.get(i)));
                }
                setpos.addAll(tmpposs);

                SharedPreferences preferences1 = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();

                editor1.putStringSet("user", set);
                editor1.putStringSet("pos", setpos);
                // apply writes to disk later but updates the in-memory preferences at once, so the
                // read-back just below already sees the new sets.
                editor1.apply();

                SharedPreferences prefs1 = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                Set<String> name1 = prefs1.getStringSet("user", null);
                Set<String> posss = prefs1.getStringSet("pos", null);
                // posss was written a moment ago, so it is not null here.
                poss = new ArrayList<>(posss.size());
                for (String i : posss) {
                    poss.add(Integer.valueOf(i));
                }
                // videosOf walks the same set instance as the loop above, in the same order, so
                // addresses and numbers stay paired by index.
                fvrt = videosOf(posss);
                // refreshEvents ignores its arguments and reloads from the fields poss and fvrt.
                refreshEvents(gridViewImageId, strs);


                // Once the last favourite is removed, the favourites screen's empty-state view is
                // made visible.
                if (name1 == null || name1.size() == 0) {
                    favourite_Activity.write.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Turns the 1-based number into the 0-based index that VideoActivity receives as
                // "bb".
                int pos=strs.get(position)-1;
                if (MainActivity.EXTRA_RESPONSE.equals("1")) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("bb", pos);
                    intent.putExtra("ss", 1);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("bb", pos);
                    intent.putExtra("ss", 1);
                    mContext.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    /**
     * Inflates a tile and its holder only when no recycled view is given, and otherwise reuses the
     * holder kept in the view's tag. In both cases it reloads the preview and replaces the click
     * listeners for this position.
     */
    View bindView(final int position, View convertView, ViewGroup parent) {
        final GridHolder holder;

        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gridvideo, parent, false);
            holder = new GridHolder();
            holder.gridimage = (ImageView) convertView.findViewById(R.id.gridview_image);
            holder.share=(Button)convertView.findViewById(R.id.gridview_sher);
            holder.like=(Button)convertView.findViewById(R.id.gridview_like);
            holder.whatsapp=(Button)convertView.findViewById(R.id.gridview_whatsapp);
            holder.insta=(Button)convertView.findViewById(R.id.gridview_insta);
            holder.download=(Button)convertView.findViewById(R.id.gridview_download);
            holder.counttext=(TextView)convertView.findViewById(R.id.count);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // Loads the address as an animated GIF and caches the downloaded source on disk, so
        // scrolling back to a tile does not fetch it again.
        Glide
                .with(mContext)
                .load(gridViewImageId.get(position))
                .asGif()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.gridimage);

        // Creates the typeface from the asset again on every bind.
        holder.counttext.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Monoglyceride.ttf"));

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without write permission the click only sends the request and returns, so the
                // user has to tap again after granting it.
                if (!isWriteStorageAllowed()) {
                    requestStoragePermission();
                    return;
                }


                // Records this tile's index for ProgressBack to read.
                pos=position;

                new ProgressBack().execute("");

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chooser over the apps that accept plain text and sends the store link
                // held in shares.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                email.putExtra(Intent.EXTRA_TEXT,shares );
                email.putExtra(Intent.EXTRA_TITLE, "titale");
                mContext.startActivity(Intent.createChooser(email, "Select your favourite network"));

            }
        });

        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                // setPackage limits the send to that one app. startActivity throws
                // ActivityNotFoundException when the app is not installed, and the catch then
                // opens the app's store page.
                email.setPackage("com.whatsapp");
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                email.putExtra(Intent.EXTRA_TEXT , shares);
                email.putExtra(Intent.EXTRA_TITLE, "titale");

                try {
                    mContext.startActivity(email);
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")));
                }


            }
        });

        holder.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                // Follows the same pattern for a second app package, falling back to its store
                // page when the app is missing.
                email.setPackage("com.instagram.android");
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                email.putExtra(Intent.EXTRA_TEXT , shares);
                email.putExtra(Intent.EXTRA_TITLE, "titale");

                try {
                    mContext.startActivity(email);
                   } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                }

            }
        });
        return convertView;
    }

    public Intent getIntent() {
        return intent;

    }

    /**
     * Empties both fields in place and refills them from poss and fvrt, so the adapter keeps the
     * same list objects; removeAll given the list itself clears it.
     */
    public void refreshEvents(ArrayList<String> gridViewImageId,ArrayList<Integer> strs) {

        this.strs.removeAll(this.strs);
        this.gridViewImageId.removeAll(this.gridViewImageId);

        this.strs.addAll(poss);
        this.gridViewImageId.addAll(fvrt);

        notifyDataSetChanged();
    }

    /** The addresses of the videos numbered in pos, in its order. */
    static ArrayList<String> videosOf(Set<String> pos) {
        // Each number is 1-based, so "3" reads index 2 of MainActivity.videos; a number past the
        // list size throws IndexOutOfBoundsException.
        ArrayList<String> videos = new ArrayList<>(pos.size());
        for (String n : pos) {
            videos.add(MainActivity.videos.get(Integer.valueOf(n) - 1));
        }
        return videos;
    }

    /**
     * Checks only the write permission, although the request below also asks for phone-state
     * access.
     */
    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }
    private void requestStoragePermission() {

        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
        // The rationale branch above is empty, so the request is made on every call; the result
        // comes back to the activity under code 23.
        ActivityCompat.requestPermissions((Activity) mContext,
                new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);

    }

    /**
     * Saves the content at the address under VideoStatus on external storage as a timestamped .mp4
     * file, then asks the media scanner to index it and returns true. The fileName argument is
     * only logged.
     */
    public boolean DownloadFromUrl(String VideoURL, String fileName) {  //this is the downloader method; false when it fails
        File file=null;
        try {
            // The stamp has one-second resolution, so two downloads started in the same second get
            // the same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File folder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() +"/VideoStatus/");
            // The result of mkdirs is not checked; if the folder cannot be created, the
            // FileOutputStream below throws IOException.
            folder.mkdirs();
            URL url = new URL(VideoURL);
            file = new File(folder,timeStamp+".mp4");

            long startTime = System.currentTimeMillis();
            Log.d("VideoManager", "download begining");
            Log.d("VideoManager", "download url:" + url);
            Log.d("VideoManager", "downloaded file name:" + fileName);

            /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();


            /*
             * Define InputStreams to read from the URLConnection.
             */
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);


            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            // Reads the whole response into memory one byte at a time, growing the buffer from 50
            // bytes as needed. The file is opened only after the last byte arrives, so a failed
            // read leaves no file behind.
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append(current);
            }


            /* Write the buffered bytes to the file. */
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.close();
            Log.d("VideoManager", "download ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
        } catch (IOException e) {
            Log.d("VideoManager", "Error: " + e);
            // A malformed address fails before there is a file.
            if (file != null) {
                // The scan runs even after a failure, when the file may be absent.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                mContext.sendBroadcast(mediaScanIntent);
            }
            return false;
        }

        // Registers the new file so that media apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        mContext.sendBroadcast(mediaScanIntent);
        return true;
    }



    /**
     * Runs one download off the main thread behind a blocking dialog and reports the outcome with
     * a toast.
     */
    private class ProgressBack extends AsyncTask<String, String, String> {

        ProgressDialog PD;



        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and, with setCancelable(false), cannot be dismissed by
            // the user while the download runs.
            PD = ProgressDialog.show(mContext, null, "Video Downloading ...", true);
            PD.setCancelable(false);

            Toast.makeText(mContext,"Your Video is Downloading......",Toast.LENGTH_SHORT).show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Maps success to "done" and failure to null, which is the signal onPostExecute tests.
            return DownloadFromUrl(gridViewImageId.get(pos),"a") ? "done" : null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Toast.makeText(mContext,s != null ? "Video is Complete Downloaded" : "Video Download Failed",Toast.LENGTH_SHORT).show();
            // An activity destroyed meanwhile (rotated, say) has taken the dialog's window with it.
            if (!((Activity) mContext).isDestroyed()) {
                PD.dismiss();
            }

        }

    }


}

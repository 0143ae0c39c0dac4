/*
 * Home screen that fetches a JSON array of video records on a background task and collects each
 * record's "url" into the static list videos. Other screens index that list by position, and this
 * screen shows it in a grid through CustomAdapter. It also loads a banner, creates the
 * interstitial kept in MainpageActivity's static field, and opens the favourites screen from the
 * fvrt button.
 */
package tormero.com.videostatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity{

    /**
     * Other screens read this list by position, and favourites store a video's 1-based place in
     * it, so the order set by the feed decides which address a saved number points to.
     */
    public static ArrayList<String> videos = new ArrayList<>();
    GridView gridview_imagetext1;
    /**
     * Used as the extra's key, not its value, when the favourites screen is started.
     */
    public static final  String EXTRA_RESPONSE = "1";
    TextView hedar;
    /**
     * Static so other classes can reach them; they refer to the views of the most recently created
     * instance of this activity.
     */
    public static  Button fvrt,back;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clears the static list before the fetch appends to it again, so a recreated activity
        // does not show the previous feed's entries twice.
        videos.removeAll(videos);
        fvrt=(Button)findViewById(R.id.fvrt);
        back=(Button)findViewById(R.id.back);
        hedar=(TextView)findViewById(R.id.appname);
        gridview_imagetext1 = (GridView) findViewById(R.id.gridview_imagetext1);
        hedar.setTypeface(Typeface.createFromAsset(getAssets(), "Monoglyceride.ttf"));
        back.setVisibility(View.INVISIBLE);


        mAdView = (AdView) findViewById(R.id.ads1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Replaces the shared interstitial each time this activity is created and starts loading
        // it; isLoaded returns false until that load completes.
        MainpageActivity.mInterstitialAd = new InterstitialAd(this);
        MainpageActivity.mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
        MainpageActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());

        fvrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the favourites screen, and the ad is shown on top of it only
                // when it has finished loading.
                if(MainpageActivity.mInterstitialAd.isLoaded()) {
                    Intent intent = new Intent(MainActivity.this, favourite_Activity.class);
                    intent.putExtra(EXTRA_RESPONSE, 1);
                    startActivity(intent);
                    MainpageActivity.mInterstitialAd.show();
                }else {
                    Intent intent = new Intent(MainActivity.this, favourite_Activity.class);
                    intent.putExtra(EXTRA_RESPONSE, 1);
                    startActivity(intent);
                }

            }
        });
        // Started last, after the grid view has been looked up, because onPostExecute sets that
        // view's adapter.
        new videoFeed().execute();


    }

    /**
     * On return to this screen, the adapter is rebuilt from videos and an item-click toast is
     * added, which the adapter set after the first fetch does not have.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        CustomAdapter adapterViewAndroid = new CustomAdapter(this, videos);
        gridview_imagetext1.setAdapter(adapterViewAndroid);
        gridview_imagetext1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(
                        MainActivity.this,
                        "GridView Item: " + videos.get(i),
                        Toast.LENGTH_LONG).show();
            }

        });
    }

    private class videoFeed extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please waiting...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        public String doInBackground(String... string) {

                    DefaultHttpClient client = new DefaultHttpClient();
            // If the request fails, response stays null, nothing is added, and the grid is built
            // from an empty list.
            HttpGet request = new HttpGet("http://video-feed.example/video/funnyvideo.json");
            HttpResponse response = null;
            try {
                response = client.execute(request);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                try {
                    String responseStr = EntityUtils.toString(entity).trim();
                    JSONArray jso = new JSONArray(responseStr);
                    // Each element must be an object with a "url" string; a JSONException ends the
                    // loop but keeps the entries already added.
                    for (int i = 0; i < jso.length(); i++) {
                        videos.add(jso.getJSONObject(i).getString("url"));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after the fetch, so the grid is built from the filled list.
            CustomAdapter adapterViewAndroid = new CustomAdapter(MainActivity.this, videos);
            gridview_imagetext1.setAdapter(adapterViewAndroid);

            // An activity destroyed while loading (rotated, say) has taken the dialog's window with it.
            if (!isDestroyed()) {
                pDialog.dismiss();
            }

        }

    }


}

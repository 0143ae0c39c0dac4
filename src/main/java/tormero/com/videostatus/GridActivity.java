/*
 * Shows a grid of app tiles. It picks one of three sets of name, image and package lists from the
 * launching intent, based on its "gifkey" and "photokey" extras, and hands that set to Gridapps.
 * It also loads a banner ad and, on back, shows the shared interstitial if one has finished
 * loading.
 */
package tormero.com.videostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GridActivity extends AppCompatActivity {

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        mAdView = (AdView) findViewById(R.id.ads1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Bundle extras = getIntent().getExtras();

        // Both extras are expected; gifkey is compared first, so a missing gifkey throws, while
        // photokey is only checked when gifkey is not "1".
        String gifkey = extras.getString("gifkey");
        String photokey = extras.getString("photokey");

        // gifkey "1" takes priority over photokey, photokey "2" selects the photo lists, and any
        // other pair falls back to the message lists.
        if (gifkey.equals("1")){
             ArrayList<String> gifapp = getIntent().getExtras().getStringArrayList("gif");
            ArrayList<String> gifname = getIntent().getExtras().getStringArrayList("gifname");
            ArrayList<String> gifurl = getIntent().getExtras().getStringArrayList("gifurl");

            GridView gridview_imagetext1 = (GridView) findViewById(R.id.grid_view);
           // Gridapps takes names first, then image ids, then package ids, and the names list sets
           // the tile count.
           Gridapps adapterViewAndroid = new Gridapps(this, gifname, gifapp,gifurl);
           gridview_imagetext1.setAdapter(adapterViewAndroid);

        } else if (photokey.equals("2")){
            ArrayList<String> photoapp = getIntent().getExtras().getStringArrayList("photo");
            ArrayList<String> photoname = getIntent().getExtras().getStringArrayList("photoname");
            ArrayList<String> photourl = getIntent().getExtras().getStringArrayList("photourl");

            GridView gridview_imagetext1 = (GridView) findViewById(R.id.grid_view);
            Gridapps adapterViewAndroid = new Gridapps(this, photoname, photoapp, photourl);
            gridview_imagetext1.setAdapter(adapterViewAndroid);

        } else {
            ArrayList<String> msgapp = getIntent().getExtras().getStringArrayList("msg");
            ArrayList<String> msgname = getIntent().getExtras().getStringArrayList("msgname");
            ArrayList<String> msgnurl = getIntent().getExtras().getStringArrayList("msgurl");

            GridView gridview_imagetext1 = (GridView) findViewById(R.id.grid_view);
            Gridapps adapterViewAndroid = new Gridapps(this, msgname, msgapp, msgnurl);
            gridview_imagetext1.setAdapter(adapterViewAndroid);

        }


}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is the static one that MainActivity creates in onCreate, so it must
        // exist before back is pressed here.
        if(MainpageActivity.mInterstitialAd.isLoaded()) {
            MainpageActivity.mInterstitialAd.show();
        }



    }


}

/*
 * Shows the app's home screen with a banner slider and a row of category and store buttons, once a
 * network connection is present. When connected, onCreate starts the ad SDKs and the banners task,
 * and wires each button to open GridActivity or a Play Store details page. The task fetches one
 * JSON feed off the UI thread and fills parallel lists per section. It then builds the slider on
 * the UI thread, where page changes keep posi current for slider clicks. Without a connection only
 * an alert is shown, whose OK button ends the process.
 */
package tormero.com.videostatus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainpageActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private ProgressDialog pDialog;
    SliderLayout sliderLayout;
    HashMap<String,String> Hash_file_maps;
    ImageView gif,photo,msg,more,gallary;
    /**
     * Index of the slider page now on screen, set by onPageSelected and read by onSliderClick; it
     * stays 0 until a page is selected.
     */
    int posi;
    /**
     * Package id appended to the Play Store URL by the gallery button, taken from the feed's
     * "galary" section.
     */
    String gallaryapps;
    ImageView home;
    public  static ArrayList<String> msgimage=new ArrayList<>();
    /**
     * Static, so every instance of this activity shares it; it is replaced with a fresh ad each
     * time onCreate runs with a connection.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * "image" values of the banner entries; onSliderClick looks up the shown page's entry here.
     */
    ArrayList<String> bannerimage = new ArrayList<>();
    /**
     * "image" values of the "top" entries, sent to GridActivity as "msgurl" by the msg button.
     */
    ArrayList<String> topimage = new ArrayList<>();
    ArrayList<String> gifimage = new ArrayList<>();
    ArrayList<String> photoimage = new ArrayList<>();
    /**
     * For each section the three lists grow in lockstep in doInBackground, so index i in the url,
     * name and image lists of a section always describes the same JSON element.
     */
    ArrayList<String> gifs=new ArrayList<>();
    ArrayList<String> photos=new ArrayList<>();
    ArrayList<String> msges=new ArrayList<>();
    ArrayList<String> gifname=new ArrayList<>();
    ArrayList<String> photoname=new ArrayList<>();
    ArrayList<String> msgname=new ArrayList<>();
    ArrayList<String> bannername=new ArrayList<>();
    /**
     * "url" values of the banner entries; each becomes a slide's image path and its "extra" bundle
     * value, so its size is the slide count.
     */
    ArrayList<String> banner=new ArrayList<>();
    /**
     * Package id for the more button, taken from the feed's "more" section.
     */
    String msg1;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);
        // Everything below, including the button listeners, is set up only when connected; offline
        // the buttons get no listeners at all.
        if(isNetworkConnected())
        {
            StartAppSDK.init(this, "STARTAPP_APP_ID", true);
            StartAppAd.showAd(this);
            // The task runs asynchronously, so the section lists are empty when the listeners are
            // attached and fill only as the feed is parsed; a tap before then sends GridActivity
            // whatever has been added so far.
            new banners().execute();
            home = (ImageView)findViewById(R.id.home);
            msg = (ImageView)findViewById(R.id.msg);
            gallary = (ImageView)findViewById(R.id.gallary);
            gif = (ImageView)findViewById(R.id.gif);
            photo = (ImageView)findViewById(R.id.photos);
            more = (ImageView)findViewById(R.id.more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + msg1)));
                }
            });
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mInterstitialAd is assigned further down in this same onCreate before any
                    // tap can be delivered, so it is non-null here. Both branches start the target
                    // activity; only the loaded branch also shows the ad after it.
                    if (mInterstitialAd.isLoaded()){
                        Intent intent = new Intent(MainpageActivity.this, MainActivity.class);
                        startActivity(intent);
                        mInterstitialAd.show();
                    }else{
                    Intent intent = new Intent(MainpageActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                }
            });
            gallary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + gallaryapps)));
                }
            });
            gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded()) {
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        // The gif button sends gifkey "1" with only the gif lists; the photo
                        // button sends gifkey "0" with photokey "2", and the msg button sends
                        // gifkey "0" with photokey "1".
                        intent.putExtra("gifkey", "1");
                        intent.putExtra("gif", gifs);
                        intent.putExtra("gifname", gifname);
                        intent.putExtra("gifurl", gifimage);
                        startActivity(intent);
                        mInterstitialAd.show();
                    }else{
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        intent.putExtra("gifkey", "1");
                        intent.putExtra("gif", gifs);
                        intent.putExtra("gifname", gifname);
                        intent.putExtra("gifurl", gifimage);
                        startActivity(intent);
                    }
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded()) {
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        intent.putExtra("gifkey", "0");
                        intent.putExtra("photokey", "2");
                        intent.putExtra("photo", photos);
                        intent.putExtra("photoname", photoname);
                        intent.putExtra("photourl", photoimage);
                        startActivity(intent);
                        mInterstitialAd.show();
                    }else {
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        intent.putExtra("gifkey", "0");
                        intent.putExtra("photokey", "2");
                        intent.putExtra("photo", photos);
                        intent.putExtra("photoname", photoname);
                        intent.putExtra("photourl", photoimage);
                        startActivity(intent);
                    }
                }
            });
            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterstitialAd.isLoaded()) {
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        intent.putExtra("gifkey", "0");
                        intent.putExtra("photokey", "1");
                        // The msg extras carry the "top" section's lists, not anything named msg
                        // in the feed.
                        intent.putExtra("msg", msges);
                        intent.putExtra("msgname", msgname);
                        intent.putExtra("msgurl", topimage);
                        startActivity(intent);
                        mInterstitialAd.show();
                    }else{
                        Intent intent = new Intent(MainpageActivity.this, GridActivity.class);
                        intent.putExtra("gifkey", "0");
                        intent.putExtra("photokey", "1");
                        intent.putExtra("msg", msges);
                        intent.putExtra("msgname", msgname);
                        intent.putExtra("msgurl", topimage);
                        startActivity(intent);
                    }
                }
            });
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));


            // Loading is asynchronous, so isLoaded() reports false until it completes, and early
            // taps take the no-ad branch.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            // Banner ad view from the layout, requested independently of the interstitial.
            mAdView = (AdView) findViewById(R.id.ads1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Sorry! there is no internet connection.");
            // Being cancelable, the dialog can be dismissed with back or an outside tap without
            // exiting, which leaves the layout without listeners or content.
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // System.exit ends the whole process, not just this activity.
                            System.exit(0);
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Opens the Play Store page for the entry at the shown slide's index. For example, with
        // the third slide on screen posi is 2, so bannerimage.get(2) is used.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bannerimage.get(posi))));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        posi = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network only means a default network exists; it does not test whether
        // the server can actually be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The three generic parameters go unused: execute() passes no arguments and doInBackground
     * always returns null. onPreExecute and onPostExecute run on the UI thread, and doInBackground
     * runs on a worker thread.
     */
    private class banners extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainpageActivity.this);
            pDialog.setMessage("Please waiting...");
            // Being non-cancelable, the progress dialog blocks the screen until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        public String doInBackground(String... params){
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = null;
            HttpGet request = new HttpGet("https://content-host.example/api/sence.php");
            try {
                // On IOException response stays null, parsing is skipped, and onPostExecute still
                // runs, building no slides from the empty lists.
                response = client.execute(request);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(response != null){
                HttpEntity entity = response.getEntity();
                try {
                    // The whole body is read and trimmed before parsing; a body that is not a JSON
                    // object throws JSONException, which is caught below, so no list is filled.
                    String responseStr = EntityUtils.toString(entity).trim();
                    JSONObject jso = new JSONObject(responseStr);
                    // Each section is optional, and an absent key just skips it. If an entry lacks
                    // "url", "name" or "image", getString throws and parsing stops, with later
                    // sections left empty.
                    if (jso.has("banner")) {
                        JSONArray storename = jso.getJSONArray("banner");
                        for (int i = 0; i < storename.length(); i++) {
                            JSONObject c = storename.getJSONObject(i);
                            // All three values are read before any list is appended to, so a
                            // failing entry adds nothing and the lists stay equal in length.
                            String bannerapp = c.getString("url");
                            String bannernames = c.getString("name");
                            String bannerimages = c.getString("image");
                            banner.add(bannerapp);
                            bannername.add(bannernames);
                            bannerimage.add(bannerimages);
                        }
                    }
                    // Only the first element's "image" value is used as the gallery package.
                    if (jso.has("galary")) {
                        JSONArray apps = jso.getJSONArray("galary");
                        // An empty "galary" array makes getJSONObject(0) throw, which ends parsing
                        // before the "top", "more", "gif" and "photo" sections.
                        JSONObject c = apps.getJSONObject(0);
                        gallaryapps = c.getString("image");
                    }
                    if (jso.has("top")) {
                        JSONArray storename = jso.getJSONArray("top");
                        for (int i = 0; i < storename.length(); i++) {
                            JSONObject c = storename.getJSONObject(i);
                            String msgapp = c.getString("url");
                            String msgnames = c.getString("name");
                            String msgimages = c.getString("image");
                            msges.add(msgapp);
                            msgname.add(msgnames);
                            topimage.add(msgimages);
                        }
                    }

                        if (jso.has("more")) {
                            JSONArray more = jso.getJSONArray("more");
                            // Same first-element rule as "galary": an empty array throws here and
                            // skips the "gif" and "photo" sections.
                            JSONObject c = more.getJSONObject(0);
                            msg1 = c.getString("image");
                            Log.e("ok",msg1);
                        }
                    if (jso.has("gif")) {
                        JSONArray storename = jso.getJSONArray("gif");
                        for (int i = 0; i < storename.length(); i++) {
                            JSONObject c = storename.getJSONObject(i);
                            String gifapp = c.getString("url");
                            String gifnames = c.getString("name");
                            String gifimages = c.getString("image");
                            gifs.add(gifapp);
                            gifname.add(gifnames);
                            gifimage.add(gifimages);
                        }
                    }
                    if (jso.has("photo")) {
                        JSONArray storename = jso.getJSONArray("photo");
                        for (int i = 0; i < storename.length(); i++) {
                            JSONObject c = storename.getJSONObject(i);
                            String photo = c.getString("url");
                            String photonames = c.getString("name");
                            String photoimages = c.getString("image");
                            photos.add(photo);
                            photoname.add(photonames);
                            photoimage.add(photoimages);
                        }
                    }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            // The result carries nothing; onPostExecute reads the fields the parsing filled
            // instead.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            sliderLayout = (SliderLayout)findViewById(R.id.slider);
            // The slider is hidden and its auto cycle stopped while slides are added, then
            // restarted and shown once it is configured.
            sliderLayout.setVisibility(View.INVISIBLE);
            sliderLayout.stopAutoCycle();

            for(int i =0;i<banner.size();i++) {
                TextSliderView textSliderView = new TextSliderView(MainpageActivity.this);
                textSliderView
                        .description(bannername.get(i))
                        .image("https://content-host.example/" + banner.get(i))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(MainpageActivity.this);
                textSliderView.bundle(new Bundle());
                // The bundle keeps each slide's banner url under "extra", though onSliderClick
                // resolves the target through posi instead.
                textSliderView.getBundle().putString("extra", banner.get(i));
                sliderLayout.addSlider(textSliderView);
            }
            if (!banner.isEmpty()) {
                // Only called when slides exist, since an empty slider has no position 0 to move
                // to.
                sliderLayout.setCurrentPosition(0, true);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays 3000 milliseconds before the auto cycle moves to the next.
            sliderLayout.setDuration(3000);
            // Registering the activity as page listener is what keeps posi in step with the
            // visible slide.
            sliderLayout.addOnPageChangeListener(MainpageActivity.this);
            sliderLayout.startAutoCycle();
            sliderLayout.setVisibility(View.VISIBLE);
            // Closes the blocking dialog opened in onPreExecute. It cannot be cancelled by the
            // user, so it must be dismissed here, unless the activity was destroyed while loading
            // (rotated, say) and took the dialog's window with it.
            if (!isDestroyed()) {
                pDialog.dismiss();
            }
        }
    }
}

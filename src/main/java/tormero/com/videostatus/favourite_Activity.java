/*
 * Shows the liked videos. It reads the numbers saved under "pos" in the "fvrit" preferences and
 * turns them into addresses with Favourite.videosOf. It then fills the grid with a Favourite
 * adapter, and shows the write text when that list is empty.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class favourite_Activity extends AppCompatActivity {

    /**
     * Static, so code outside this screen can reach the empty-list message. It holds the view of
     * the screen created last.
     */
    public static TextView write;
    GridView gridview_favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        write = (TextView) findViewById(R.id.write);
        gridview_favourite = (GridView) findViewById(R.id.gridview_favourite);

        // Favourite numbers its cells in the order of "pos", so the addresses follow that order.
        Set<String> name = getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("pos", new HashSet<String>());
        ArrayList<String> fvrt = Favourite.videosOf(name);
        // The message is only ever made visible here, never hidden.
        if (fvrt.isEmpty()) {
            write.setVisibility(View.VISIBLE);
        }
        gridview_favourite.setAdapter(new Favourite(this, fvrt));
    }
}

/*
 * Builds one numbered cell of the video grid on top of Favourite's cell binding, and handles that
 * cell's taps. Each cell's number is its position plus one. The heart image is filled when that
 * number is in the "pos" set of the "fvrit" preferences. Tapping the heart adds or removes the
 * number in "pos" and the matching list entry in "user", in one edit. Tapping the picture opens
 * VideoActivity with the position as the "bb" extra.
 */
package tormero.com.videostatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class CustomAdapter extends Favourite {
    public CustomAdapter(Context context, ArrayList<String> videos) {
        super(context, videos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // bindView must leave a GridHolder in the view's tag, because the cast on the next line
        // depends on it.
        convertView = bindView(position, convertView, parent);
        final GridHolder holder = (GridHolder) convertView.getTag();

        // Numbers are one-based, so position 0 shows "1"; this number is the same one stored in
        // "pos".
        holder.counttext.setText(String.valueOf(position + 1));

        SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> name = prefs.getStringSet("pos", new HashSet<String>());
        // The image is read from the saved "pos" set each time a cell is built, so a recycled or
        // rebuilt cell shows the stored state rather than the last state drawn on it.
        holder.like.setBackgroundResource(name.contains(String.valueOf(position + 1)) ? R.drawable.fillshar : R.drawable.heart);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs1 = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                // Both sets are copied before they are changed, since SharedPreferences requires
                // that the set returned by getStringSet not be modified.
                Set<String> set = new HashSet<>(prefs1.getStringSet("user", new HashSet<String>()));
                Set<String> setpos = new HashSet<>(prefs1.getStringSet("pos", new HashSet<String>()));

                // remove returns true only when the number was stored, so one call both tests for
                // a like and clears it. For example, if position 1 was liked, "2" is removed, its
                // entry leaves "user", and the heart empties.
                if (setpos.remove(String.valueOf(position + 1))) {
                    set.remove(gridViewImageId.get(position));
                    v.setBackgroundResource(R.drawable.heart);
                } else {
                    set.add(gridViewImageId.get(position));
                    setpos.add(String.valueOf(position + 1));
                    v.setBackgroundResource(R.drawable.fillshar);
                }

                // Both sets go into one editor, so "user" and "pos" are written together and stay
                // in step.
                SharedPreferences.Editor editor1 = prefs1.edit();
                editor1.putStringSet("user", set);
                editor1.putStringSet("pos", setpos);
                editor1.apply();
            }
        });
        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("bb", position);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}

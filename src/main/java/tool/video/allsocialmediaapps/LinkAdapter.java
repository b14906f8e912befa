/*
 * Shows a list of SiteItem rows in a RecyclerView, each with an image, a name and a randomly
 * chosen background. Tapping a row opens the item's link in the web_veiw activity. The public
 * items list is read at count, bind and click time, so whatever list it holds at that moment is
 * what gets shown or opened.
 */
package tool.video.allsocialmediaapps;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class LinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public List<SiteItem> items;

    private Activity activity;

    public LinkAdapter(List<SiteItem> items, Context context, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Passes the link as the "link" extra. On Lollipop and later it tries a scene transition from
     * the host activity; if building or starting with those options throws, it starts the activity
     * again without them.
     */
    public void openWebView(String link) {
        Intent intent = new Intent(context, web_veiw.class);
        intent.putExtra("link", link);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            } catch (Exception e) {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        itemHolder.icon.setImageResource(items.get(position).getImage());
        itemHolder.title.setText(items.get(position).getName());

        // nextInt(0, 3) returns 0, 1 or 2: 1 picks r1, 2 picks r2 and 0 picks r3. A new draw
        // happens on every bind, so a row's background can change when the row is rebound while
        // scrolling.
        int rand = ThreadLocalRandom.current().nextInt(0, 3);

        if (rand == 1) {
            itemHolder.row.setBackgroundResource(R.drawable.r1);
        } else if (rand == 2) {
            itemHolder.row.setBackgroundResource(R.drawable.r2);
        } else if (rand == 3 || rand == 0) {
            itemHolder.row.setBackgroundResource(R.drawable.r3);
        }

        itemHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                openWebView(items.get(position).getLink());
            }
        });

    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout row;

        /**
         * Looks up the three views once per holder, so binds don't search the layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.name);
            row = itemView.findViewById(R.id.row);
        }
    }
}

/*
 * Looks up a list row's views once so they can be reused: two text views and two icons from
 * framework ids, plus an edit-query icon from the app's resources. A field is null when the row
 * lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.R;

public final class ViewHolder {
   public final TextView subtitle;
   public final TextView title;
   public final ImageView icon;
   public final ImageView secondaryIcon;
   public final ImageView editQueryIcon;


   public ViewHolder(View view) {
      this.title = (TextView)view.findViewById(android.R.id.text1);
      this.subtitle = (TextView)view.findViewById(android.R.id.text2);
      this.icon = (ImageView)view.findViewById(android.R.id.icon1);
      this.secondaryIcon = (ImageView)view.findViewById(android.R.id.icon2);
      this.editQueryIcon = (ImageView)view.findViewById(R.id.edit_query);
   }
}

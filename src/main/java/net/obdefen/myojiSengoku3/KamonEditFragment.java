/*
 * A fragment screen for making a family-crest charm. It shows the crest image for kamonId, a row
 * of eight charm frames loaded from assets, and two buttons. kamonId starts as "0". onCreate,
 * which runs before onCreateView, replaces it from the fragment arguments, so the first image
 * request uses the passed id. A later RESULT_OK result with request code 2 replaces it again and
 * reloads the same ImageView with the image it returns.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class KamonEditFragment
extends Fragment {
    /**
     * The crest id used in the server image path; it changes whenever a new id arrives from the
     * arguments or from a result.
     */
    public String kamonId = "0";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.getActivity();
        // -1 is Activity.RESULT_OK; a cancelled or failed result leaves kamonId and the image
        // unchanged.
        if (resultCode == -1) {
            if (requestCode == 2) {
                try {
                    // A null intent or missing extras throws inside the try and is only printed,
                    // leaving the screen as it was.
                    BaseBundle extras = intent.getExtras();
                    String image = extras.getString("image");
                    // Overwritten before the image loads; if the extra is absent, kamonId becomes
                    // null.
                    this.kamonId = extras.getString("kamonId");
                    ImageView imageView = (ImageView)this.getView().findViewById(R.id.busho_img);
                    RequestCreator request = Picasso.get().load(image);
                    // fit() scales to the ImageView's measured size and centerInside() keeps the
                    // whole image visible inside it.
                    request.fit();
                    request.centerInside();
                    request.into(imageView);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Lets this fragment take part in the options menu of its host activity.
        this.setHasOptionsMenu(true);
        View view = layoutInflater.inflate(R.layout.my_omamori_kamon, viewGroup, false);
        ((EditText)view.findViewById(R.id.surname)).setOnKeyListener(new KeyboardDismissListener(this, 4));
        ImageView imageView = (ImageView)view.findViewById(R.id.busho_img);
        try {
            RequestCreator request = Picasso.get().load("https://" + this.getText(R.string.server_name) + "/images/kamon/" + this.kamonId + ".png");
            request.fit();
            request.centerInside();
            request.into(imageView);
        }
        catch (Exception exception) {}
        LayoutInflater inflater = (LayoutInflater)this.getActivity().getApplicationContext().getSystemService("layout_inflater");
        LinearLayout omamoriList = (LinearLayout)view.findViewById(R.id.kamon_omamori_list);
        // Runs i from 1 to 8; %02d pads it, so the assets read are omamori/img_01.png through
        // img_08.png.
        for (int i = 1; i <= 8; ++i) {
            View item = inflater.inflate(R.layout.nav_drawer_list_item, null);
            ImageView itemImage = (ImageView)item.findViewById(R.id.omomori_frame);
            try {
                InputStream stream = this.getResources().getAssets().open("omamori/img_" + String.format("%02d", i) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                // The SoftReference is dereferenced at once, so the ImageView ends up holding a
                // direct reference to the bitmap.
                itemImage.setImageBitmap(new SoftReference<Bitmap>(bitmap).get());
                stream.close();
            }
            catch (Exception exception) {}
            // Each item's listener carries its 1-based position i.
            item.setOnClickListener(new OmamoriClickListener(i, this, 0));
            omamoriList.addView(item);
        }
        // Handler index 0 is for crest selection, index 1 for the history button.
        view.findViewById(R.id.kamon_select_button).setOnClickListener(new FragmentClickHandler(this, 0));
        ((Button)view.findViewById(R.id.omamori_history_button)).setOnClickListener(new FragmentClickHandler(this, 1));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // getActionBar() can be null for some host themes; the resulting exception is caught
            // and printed, and the title is left unset.
            this.getActivity().getActionBar().setTitle("家紋御守を作る");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            // Runs before onCreateView, so this id is the one used for the first server image
            // request.
            this.kamonId = this.getArguments().getString("kamonId");
        }
    }

}

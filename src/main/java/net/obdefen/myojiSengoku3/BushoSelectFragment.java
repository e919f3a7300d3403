/*
 * Builds the warlord-charm screen: a name field filled from the arguments, a row of warlord
 * portraits to pick from, a row of eight charm frames, and a preview image with its caption. When
 * famousId is 0, the portraits and the preview come from numbered busho assets that line up with
 * bushoNames. A non-zero "comeFamousId" hides the portrait row and shows that id's image with an
 * empty caption. Each clickable item gets its own listener object built with this fragment.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BushoSelectFragment extends Fragment {
	public String surname = "";
	/**
	 * 1-based index into bushoNames and the busho asset number; 1 shows 織田信長 and busho_01.png.
	 */
	public int selectedBusho = 1;
	/**
	 * 0 means the normal warlord list; any other value comes from the "comeFamousId" argument.
	 */
	public int famousId = 0;
	/**
	 * Order must match the asset numbers. Entry i-1 names busho_ii, so the 15th name pairs with
	 * busho_15.png.
	 */
	public final String[] bushoNames = new String[]{
            "織田信長",
            "武田信玄",
            "上杉謙信",
            "徳川家康",
            "豊臣秀吉",
            "伊達政宗",
            "真田信繁",
            "黒田官兵衛",
            "直江兼続",
            "毛利元就",
            "島津貴久",
            "北条氏康",
            "大友宗麟",
            "長宗我部元親",
            "龍造寺隆信"
        };
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
			// getActionBar returns the platform bar, which can be null under some themes. The
			// catch stops that from breaking activity creation.
			getActivity().getActionBar().setTitle("武将御守を作る");
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// ActivityまたはFragmentの引数呼び出し
		if(getArguments() != null){
			if (getArguments().getString("myojiKanji") != null) {
				// Replaced only when the argument is present, so surname otherwise stays "".
				surname = getArguments().getString("myojiKanji");
			}
			if (getArguments().get("comeFamousId") != null) {
				famousId = getArguments().getInt("comeFamousId");
			}
			
		}
		
		FragmentActivity activity = getActivity();
		getResources().getAssets();
		GameDatabase.getInstance(activity);
 	}
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
			
	    View view = inflater.inflate(R.layout.my_omamori_busho, container, false);

    	EditText surnameEditText = (EditText) view.findViewById(R.id.surname);
    	// A null or empty surname leaves the field's layout text in place.
    	if (surname != null && surname.length() != 0) surnameEditText.setText(surname);
    	
		surnameEditText.setOnKeyListener(new KeyboardDismissListener(this, 0));
		
		// おまもりを作る
		((Button)view.findViewById(R.id.button_make)).setOnClickListener(new MenuClickListener2(this, 1));
		
		LayoutInflater inflater2 = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		//リニアレイアウトを取得
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.pager_busho);
		if (famousId == 0) {
			// Loops from 1 to bushoNames.length so i uses the same numbering as selectedBusho; for
			// example, i = 3 loads busho_03.png.
			for(int i=1; i<=bushoNames.length;i++){
	
		    	View layout3 = inflater2.inflate(R.layout.busho_omamori_situation, null);
		    	ImageView frameImage = (ImageView) layout3.findViewById(R.id.busho_photo);
				// A missing or unreadable asset is ignored. That slot has no image but still gets
				// its click listener below.
				try{
					InputStream is = getResources().getAssets().open("sengoku_omamori/busho_" + String.format("%02d", i) + ".png");
				
					// 取得したinputStreamを貼り付け
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					SoftReference<Bitmap> softBmp = new SoftReference<Bitmap>(bitmap);
					
			    	frameImage.setImageBitmap(softBmp.get());
				    is.close();
				} catch(Exception e){
				}
				
				// Each portrait listener receives its 1-based number and the fragment's root view.
				layout3.setOnClickListener(new BushoSelectListener(this, i, view));
				linear.addView(layout3);
			}
		} else {
			linear.setVisibility(View.GONE);
		}
		
		//リニアレイアウトを取得
        LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.pager_omamori_green);
		// Eight frames, numbered 1 to 8 to match the sengoku_img assets. Each listener gets its
		// number and code 2.
		for(int i=1; i<=8;i++){

	    	View layout = inflater2.inflate(R.layout.my_omamori_busho_image, null);
	    	ImageView frameImage = (ImageView) layout.findViewById(R.id.omomori_frame);
			try{
				InputStream is = getResources().getAssets().open("sengoku_omamori/sengoku_img_" + String.format("%02d", i) + ".png");
				// 取得したinputStreamを貼り付け
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				SoftReference<Bitmap> softBmp = new SoftReference<Bitmap>(bitmap);
				
		    	frameImage.setImageBitmap(softBmp.get());
			    is.close();
			} catch(Exception e){
			}
			
			layout.setOnClickListener(new OmamoriClickListener(i, this, 2));
			linear2.addView(layout);
		}
		
	    //imageview取得
	    ImageView imageview = (ImageView) view.findViewById(R.id.busho_img);
        
		try{
			InputStream is2;
			Bitmap bitmapBusho;
			// The preview is the selectedBusho portrait or, for a famous id, "comeFamous" plus the
			// id; id 7 loads comeFamous/comeFamous7.png. Any failure leaves the image unset.
			if (famousId == 0) {
				is2 = getResources().getAssets().open("sengoku_omamori/busho_" + String.format("%02d", selectedBusho) + ".png");
		    	bitmapBusho = BitmapFactory.decodeStream(is2);
				bitmapBusho = ((new SoftReference<Bitmap>(bitmapBusho)).get());
			} else {
				is2 = getResources().getAssets().open("comeFamous/comeFamous" + famousId + ".png");
		    	bitmapBusho = BitmapFactory.decodeStream(is2);
				bitmapBusho = ((new SoftReference<Bitmap>(bitmapBusho)).get());
			}
	    	
	    	imageview.setImageBitmap(bitmapBusho);
	    	is2.close();
		} catch (Exception e) {
		}
		TextView busyoName = (TextView) view.findViewById(R.id.busho_txt3);
		if (famousId == 0) {
			// selectedBusho must stay between 1 and 15 here, or the array index throws.
			busyoName.setText("選択中の武将：" + bushoNames[selectedBusho - 1]);
		} else {
			busyoName.setText("");
		}
		
		return view;
    }
}

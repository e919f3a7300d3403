/*
 * Draws one of four full-width screens onto a canvas, chosen by which owner was passed to the
 * constructor: three charm images with a surname drawn over them, or an hourly rhythm chart. Each
 * constructor fixes mode and target, and onDraw, onMeasure and onTouchEvent all switch on mode and
 * cast target back to that owner's type to read its fields. Every layout value is written in a
 * 320-unit-wide space and multiplied by scale, which is the screen width in pixels divided by 320.
 * onDraw sets scale, and drawSpline and the chart's touch test read it afterwards.
 */
package net.obdefen.myojiSengoku3;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import dialog.MessageDialog;

/**
 * 出力画面の表示振り分けVIEW
 */
public final class FortuneView extends View {

	/**
	 * Owner that supplies the data to draw; its real type matches mode, and the code casts it back
	 * to that type on each call.
	 */
	public final Object target;
	/**
	 * Pixels per layout unit, set only by onDraw; until the first draw it stays 0, so any touch
	 * test before then compares against zero-sized areas.
	 */
	public float scale = 0;
	/**
	 * 0, 1 or 2 for the three charm screens and 3 for the chart; set once by the constructor and
	 * never changed.
	 */
	public final int mode;

	/**
	 * Mode 0: the fragment's activity gives the screen width, and the fragment gives the charm
	 * image number, the crest bitmap, the typeface and the surname.
	 */
	public FortuneView( final KamonCreateFragment activity
						, final FragmentActivity context){

		super( context );
		mode = 0;
		target = activity;
		//描画キャッシュを有効にする
		setDrawingCacheEnabled( true );
	}
	/**
	 * Mode 1: draws a background image and the surname only, with no second bitmap.
	 */
	public FortuneView( final OmamoriFragment activity
						, final FragmentActivity context){

		super( context );
		mode = 1;
		target = activity;
		//描画キャッシュを有効にする
		setDrawingCacheEnabled( true );
	}
	/**
	 * Mode 2: like mode 0, but with a larger portrait box and the typeface taken from the font
	 * field.
	 */
	public FortuneView( final BushoImageFragment activity
						, final FragmentActivity context){

		super( context );
		mode = 2;
		target = activity;
		//描画キャッシュを有効にする
		setDrawingCacheEnabled( true );
	}
	/**
	 * Mode 3: the owner is the activity itself, and it supplies the score lists and the three
	 * best-hour indices.
	 */
	public FortuneView( final SeasonBaseActivity activity
						,final Context context ){
		
		super( context );
		mode = 3;
		target = activity;
		//描画キャッシュを有効にする
		setDrawingCacheEnabled( true );
	}

	/**
	 *	グラフ曲線を描画する
	 *	@param points 得点Array
	 *	@param distance 時間間隔
	 *	@param type 種別
	 *	@param canvas キャンバス
	 */
	public void drawSpline( final ArrayList<Integer> points
							,final float distance
							,final int type
							,final Canvas canvas ){

		// Needs at least one point, because points.get(0) throws on an empty list. With one point,
		// only the start dot is drawn, since the curve loop has no range to cover.
		final Paint mPaint = new Paint();
		mPaint.setAntiAlias( true );
		if( type == 0 ){
			mPaint.setARGB(255, 255, 0, 0 );//自分自身：赤
		}else if( type == 1 ){
			mPaint.setARGB(255, 0, 255, 0 );//伴侶：緑
		}else{
			mPaint.setARGB(255, 0, 0, 255 );//ふたり：青
		}
		// Line width grows with the screen, so a 640px-wide screen (scale 2) gets 2px dots.
		mPaint.setStrokeWidth( 1 * scale );

		//開始位置
		canvas.drawPoint( 50 *  scale , ( 130 - points.get( 0 ) ) * scale , mPaint );

		//h:隣の点との間隔 y:傾き M:曲率
		final double[] h = new double[ points.size() + 1 ];
		// Each array is indexed by point number, with one spare slot at the end. y holds the slope
		// between a point and the one before it, in pixels per pixel of x.
		final double[] y = new double[ points.size() + 1 ];
		final double[] m = new double[ points.size() + 1 ];

		//自然境界条件:始点
		h[0] = 0;
		m[0] = 0;
		//自然境界条件:終点
		m[points.size() - 1 ] = 0;
		// Example with scale 1, distance 10 and scores 40 then 60: h[1] = 10 and y[1] = (60 - 40)
		// * 1 / 10 = 2.
		for( int i = 1 ; i < points.size() ; i++ ){
			h[ i ] = distance;
			y[ i ] = ( points.get( i ) - points.get( i - 1 ) ) * scale / h[i];
		}
		for( int i = 1 ; i < points.size() - 1 ; i++){
			// Curvature here is estimated from the difference of neighbouring slopes over twice
			// the spacing, not solved from the full spline equations. The last point keeps the
			// natural boundary value of 0.
			m[ i ] = ( y[( i + 1 )] - y[i] ) / (  distance * 2 ) ;
		}

		//３次スプライン描画
		int cnt = 1;
		// Walks x in 0.1px steps from the first point to the last. cnt is the segment being drawn,
		// running from point cnt-1 to point cnt. With 24 scores and scale 1, x runs from 0 to 230,
		// so the dots land between 50 and 280 on screen.
		for( double j = 0.0 ; j < ( ( points.size() - 1 ) * distance ) ; j = j + 0.1 ){
			if( j < ( cnt * distance ) ){
				// Standard cubic segment: the two cubic terms weight the curvatures at both ends,
				// and the linear terms make the curve meet each score exactly at its own x. The
				// value is subtracted from 130*scale, so score 0 sits on the baseline and 100 sits
				// at 30*scale, matching the axis labels.
				canvas.drawPoint( (float)j + 50 * scale
									,(float)( 130 * scale -
											  (  m[cnt - 1 ] / ( 6 * h[ cnt ] ) *
											     ( cnt * distance - j )
											     *
											     ( cnt * distance - j )
											     *
											     ( cnt * distance - j )
											     +
											     m[ cnt ] / ( 6 * h[ cnt ] ) *
											     ( j - ( cnt - 1 ) * distance )
											     *
											     ( j - ( cnt - 1 ) * distance )
											     *
											     ( j - ( cnt - 1 ) * distance )
											     +
											     ( points.get( cnt - 1 ) * scale / h[ cnt ] -
													 h[ cnt ] * m[ cnt - 1 ] / 6 ) *
											     ( cnt * distance - j )
											     +
											     ( points.get( cnt ) * scale / h[ cnt ]-
													 h[ cnt ] * m[ cnt ] / 6 ) *
											     ( j - ( cnt - 1 ) * distance )
													 ) )
									,mPaint );
			} else {
				// The sample that crosses into the next segment only moves cnt forward; no dot is
				// drawn for that step.
				cnt++;
			}
		}
	}



	/** ###onDraw:Viewに描画する###### */
    @Override
    public final void onDraw( final Canvas canvas ){

		// Each case recomputes scale from the current screen width before drawing, because
		// drawSpline and onTouchEvent read the value this method leaves in the field.
		switch(mode){
		case 0://御守
			super.onDraw( canvas );
			//端末の画面サイズ取得
			final DisplayMetrics metrix = new DisplayMetrics();
			final KamonCreateFragment kamon = (KamonCreateFragment)target;
			kamon.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrix );
			final int width = metrix.widthPixels ;
			//基準は横幅320px
			scale = ( width / 320.0f );
			// Any exception here is printed and skipped, so a missing asset leaves out the
			// background but the crest and surname are still drawn.
			try {
				AssetManager assetManager = getResources().getAssets();

				// The id is zero-padded to two digits, so omamoriId 3 opens omamori/img_03.png.
				final InputStream inWaku = assetManager.open( "omamori/img_" + String.format("%02d", kamon.omamoriId ) + ".png" );
				//背景画像のイメージキャッシュ用
				final Bitmap cacheWaku = BitmapFactory.decodeStream( inWaku );
				final SoftReference<Bitmap> softCacheWaku = new SoftReference<Bitmap>( cacheWaku );
				Rect lottedkamon = new Rect(
											0
											,0
										   ,cacheWaku.getWidth()
										   ,cacheWaku.getHeight() );
				// The image is shown at half its pixel size in layout units and centered
				// horizontally. Example: width 640 (scale 2) and a 600x900 image give left
				// (320-300)/2*2 = 20, right 300*2+20 = 620 and bottom 450*2 = 900.
				Rect kamonDrawArea = new Rect( (int)((( width / scale ) - ( cacheWaku.getWidth() / 2 ) ) / 2 * scale )
												,0
											,(int)( ( cacheWaku.getWidth() / 2 ) * scale + (( width / scale ) - ( cacheWaku.getWidth() / 2 ) ) / 2 * scale ) 
											,(int)( ( cacheWaku.getHeight() / 2 ) * scale ) );
				canvas.drawBitmap( softCacheWaku.get() ,lottedkamon ,kamonDrawArea	,null );
				// The stream is closed only after the bitmap has been decoded and drawn.
				inWaku.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				//画像を表示する
				final SoftReference<Bitmap> cacheWaku = new SoftReference<Bitmap>( kamon.kamonBitmap );
				//画像イメージを読み込んだものを、更にリサイズする
				final Rect kamonArea = new Rect( 
										0
										,0
										,kamon.kamonBitmap.getWidth()
										,kamon.kamonBitmap.getHeight() );
								
				// Squeezes the crest into a 145x145-unit box centered horizontally, with its top
				// at 121 units. At scale 2 that is the rectangle 175,242 to 465,532. A null
				// kamonBitmap throws here and is caught below.
				final Rect areakamon = new Rect( (int)((( width / scale ) - 145 ) / 2 * scale )
												,(int)( 121 * scale )
												,(int)( 145 * scale  + ( ( width / scale  ) - 145 ) / 2 * scale )
												,(int)( 121 * scale + 145 * scale )	 );

				canvas.drawBitmap( cacheWaku.get() ,kamonArea ,areakamon ,null );
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0 );
			paint.setAntiAlias(true); //アンチエイリアス
			paint.setTypeface( kamon.typeface );
			// setColor replaces the black set by setARGB, so the surname is drawn white.
			paint.setColor( Color.WHITE );
			//名字の長さに合わせたフォントサイズ（４段階）
			if( kamon.myojiKanji.length() > 5 ) {
				paint.setTextSize( 25.0f * scale );
				// Text size falls as the surname gets longer (more than 5 chars: 25, 4 to 5: 50,
				// 3: 70, up to 2: 90). The start x assumes each glyph is as wide as the text size.
				// Example: 2 chars at scale 1 on 320px give 160 - 90*2/2 = 70.
				canvas.drawText( kamon.myojiKanji , (width / 2) - ( ( 25 * scale * kamon.myojiKanji.length() ) / 2 )
									, 365 * scale
									, paint );
			} else if( kamon.myojiKanji.length() > 3 ) {
				paint.setTextSize( 50.0f * scale );
				canvas.drawText( kamon.myojiKanji , (width / 2) - ( ( 50 * scale * kamon.myojiKanji.length() ) / 2 )
									, 365 * scale
									, paint );
			} else if( kamon.myojiKanji.length() > 2 ) {
				paint.setTextSize( 70.0f * scale );
				canvas.drawText( kamon.myojiKanji , (width / 2) - ( ( 70 * scale * kamon.myojiKanji.length() ) / 2 )
									, 365 * scale
									, paint );
			} else {
				paint.setTextSize( 90.0f * scale );
				canvas.drawText( kamon.myojiKanji , (width / 2) - ( ( 90 * scale * kamon.myojiKanji.length() ) / 2 )
									, 365 * scale
									, paint );
			}
			break;
		case 1://名字御守
			super.onDraw( canvas );
			//端末の画面サイズ取得
			final DisplayMetrics metric = new DisplayMetrics();
			final OmamoriFragment omamori = (OmamoriFragment)target;
			omamori.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metric );
			final int widthPx= metric.widthPixels ;
			//基準は横幅320px
			scale = ( widthPx / 320.0f );
			Bitmap omamoriBackgroundImage;
			// Same layout as mode 0, but from the myoji_omamori asset folder, with no crest layer.
			try {
				AssetManager assetManager = getResources().getAssets();
				InputStream inOmamori = assetManager.open( "myoji_omamori/myoji_img_"
							+ String.format("%02d", omamori.omamoriId ) + ".png" );
				omamoriBackgroundImage = BitmapFactory.decodeStream( inOmamori );
				final SoftReference<Bitmap> softCacheWaku = new SoftReference<Bitmap>( omamoriBackgroundImage );

				Rect omamoriArea = new Rect( 
											0
											,0
											,omamoriBackgroundImage.getWidth()
											,omamoriBackgroundImage.getHeight() );
				// Same half-size, horizontally centered rule as the mode 0 background.
				Rect omamoriDrawArea = new Rect( (int)((( widthPx / scale ) - ( omamoriBackgroundImage.getWidth() / 2 ) ) / 2 * scale )
												,0
												,(int)( ( omamoriBackgroundImage.getWidth() / 2 ) * scale + (( widthPx / scale ) - ( omamoriBackgroundImage.getWidth() / 2 ) ) / 2 * scale ) 
												,(int)( ( omamoriBackgroundImage.getHeight() / 2 ) * scale ) );
				canvas.drawBitmap( softCacheWaku.get() ,omamoriArea ,omamoriDrawArea	,null );
				inOmamori.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			final Paint mPaint = new Paint();
			mPaint.setARGB(255, 0, 0, 0 );
			mPaint.setAntiAlias(true); //アンチエイリアス
			mPaint.setTypeface( omamori.typeface );
			mPaint.setColor( Color.WHITE );
			//名字の長さに合わせたフォントサイズ（４段階）
			if( omamori.myojiKanji.length() > 5 ) {
				mPaint.setTextSize( 25.0f * scale );
				// The baseline is lower than in mode 0 (390 units rather than 365), since no crest
				// sits above the text.
				canvas.drawText( omamori.myojiKanji
									, (widthPx / 2) - ( ( 25 * scale * omamori.myojiKanji.length() ) / 2 )
									, 390 * scale
									, mPaint );
			} else if( omamori.myojiKanji.length() > 3 ) {
				mPaint.setTextSize( 50.0f * scale );
				canvas.drawText( omamori.myojiKanji
									, (widthPx / 2) - ( ( 50 * scale * omamori.myojiKanji.length() ) / 2 )
									, 390 * scale
									, mPaint );
			} else if( omamori.myojiKanji.length() > 2 ) {
				mPaint.setTextSize( 70.0f * scale );
				canvas.drawText( omamori.myojiKanji
									, (widthPx / 2) - ( ( 70 * scale * omamori.myojiKanji.length() ) / 2 )
									, 390 * scale
									, mPaint );
			} else {
				mPaint.setTextSize( 90.0f * scale );
				canvas.drawText( omamori.myojiKanji
									, (widthPx / 2) - ( ( 90 * scale * omamori.myojiKanji.length() ) / 2 )
									, 390 * scale
									, mPaint );
			}
			break;
		
		case 2://戦国御守
			super.onDraw( canvas );
			//端末の画面サイズ取得
			final DisplayMetrics metrics = new DisplayMetrics();
			final BushoImageFragment sengoku = (BushoImageFragment)target;
			sengoku.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );
			final int widthPixel = metrics.widthPixels ;
			//基準は横幅320px
			scale = ( widthPixel / 320.0f );
	
			try {
				AssetManager assetPath = getResources().getAssets();
				// Asset name follows the same two-digit rule, for example sengoku_img_07.png for
				// id 7.
				InputStream inWaku = assetPath.open( "sengoku_omamori/sengoku_img_" + String.format("%02d", sengoku.omamoriId ) + ".png" );
				Bitmap cacheWaku = BitmapFactory.decodeStream( inWaku );
				final SoftReference<Bitmap> softCacheWaku = new SoftReference<Bitmap>( cacheWaku );
	
				Rect wakuArea = new Rect( 
										0
										,0
										,cacheWaku.getWidth()
										,cacheWaku.getHeight() );
				Rect wakuDrawArea = new Rect( (int)((( widthPixel / scale ) - ( cacheWaku.getWidth() / 2 ) ) / 2 * scale )
												,0
												,(int)( ( cacheWaku.getWidth() / 2 ) * scale + (( widthPixel / scale ) - ( cacheWaku.getWidth() / 2 ) ) / 2 * scale ) 
												,(int)( ( cacheWaku.getHeight() / 2 ) * scale ) );
				canvas.drawBitmap( softCacheWaku.get() ,wakuArea ,wakuDrawArea	,null );
				inWaku.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
	
				final SoftReference<Bitmap> softCacheWaku = new SoftReference<Bitmap>( sengoku.bitmap );
				Rect bushoArea = new Rect( 
										0
										,0
										,sengoku.bitmap.getWidth()
										,sengoku.bitmap.getHeight() );
											
				// Fits the portrait into a 180x210-unit box centered horizontally, with its top at
				// 110 units. At scale 1 on 320px that is 70,110 to 250,320.
				Rect bushoDrawArea = new Rect( (int)((( widthPixel / scale ) - 180 ) / 2 * scale )
												,(int)( 110 * scale )									
												,(int)(180 * scale + ( ( widthPixel / scale  ) - 180 ) / 2 * scale )
												,(int)( 110 * scale + 210 * scale  )
									  );
				
				canvas.drawBitmap( softCacheWaku.get() ,bushoArea ,bushoDrawArea ,null );
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			final Paint mPaint2 = new Paint();
			mPaint2.setARGB(255, 0, 0, 0 );
			mPaint2.setAntiAlias(true); //アンチエイリアス
			mPaint2.setTypeface( sengoku.font );
			mPaint2.setColor( Color.WHITE );
			//名字の長さに合わせたフォントサイズ（４段階）
			if( sengoku.myojiKanji.length() > 5 ) {
				mPaint2.setTextSize( 25.0f * scale );
				// Same four text sizes as the other charms, with the baseline at 400 units.
				canvas.drawText( sengoku.myojiKanji
									, (widthPixel / 2) - ( ( 25 * scale * sengoku.myojiKanji.length() ) / 2 )
									, 400 * scale
									, mPaint2 );
			} else if( sengoku.myojiKanji.length() > 3 ) {
				mPaint2.setTextSize( 50.0f * scale );
				canvas.drawText( sengoku.myojiKanji
									, (widthPixel / 2) - ( ( 50 * scale * sengoku.myojiKanji.length() ) / 2 )
									, 400 * scale
									, mPaint2 );
			} else if( sengoku.myojiKanji.length() > 2 ) {
				mPaint2.setTextSize( 70.0f * scale );
				canvas.drawText( sengoku.myojiKanji
									, (widthPixel / 2) - ( ( 70 * scale * sengoku.myojiKanji.length() ) / 2 )
									, 400 * scale
									, mPaint2 );
			} else {
				mPaint2.setTextSize( 90.0f * scale );
				canvas.drawText( sengoku.myojiKanji
									, (widthPixel / 2) - ( ( 90 * scale * sengoku.myojiKanji.length() ) / 2 )
									, 400 * scale
									, mPaint2 );
			}
			break;
			
		case 3://相性リズムグラフ
		// Any mode other than 0 to 2 draws the chart, but only mode 3 is ever set by a
		// constructor.
		default:
			super.onDraw( canvas );
			
			//端末の画面サイズ取得
			final DisplayMetrics metr = new DisplayMetrics();
			SeasonBaseActivity season = (SeasonBaseActivity)target;
			season.getWindowManager().getDefaultDisplay().getMetrics( metr );
			// Each hour step is 10 layout units, so 24 scores span 230 units to the right of the
			// axis at 50.
			scale = ( metr.widthPixels / 320.0f );

			//各時間間隔をピクセル計算
			float distance = 10 * scale;

			// When dailyScores is null, the whole chart, its legend and the stars are skipped, and
			// only the base view draws.
			if( season.dailyScores != null ) {
				
				int size = season.dailyScores.size();

				//Y軸描画
				final Paint yaxisPaint = new Paint();
				yaxisPaint.setARGB(255, 0, 0, 0 );
				yaxisPaint.setStyle( Paint.Style.STROKE );
				yaxisPaint.setStrokeWidth( 2 * scale );
				
				// The chart's vertical range runs from 30 (100 points) down to 130 (0 points)
				// layout units. The half line at 80 marks 50 points.
				canvas.drawLine( 50 *  scale
									, 30 * scale
									, 50 * scale
									, 130 * scale, yaxisPaint );

				//y:基準線
				final Paint baseLine = new Paint();
				baseLine.setARGB(255, 0, 0, 0 );
				baseLine.setStyle( Paint.Style.STROKE );
				baseLine.setStrokeWidth( 2 * scale );
				
				canvas.drawLine( 50 *  scale
									, 130 * scale
									, 300 * scale
									, 130 * scale
									, baseLine );

				//y:補助線/50点
				final Paint baseHalf= new Paint();
				baseHalf.setARGB(255, 127, 127, 127 );
				baseHalf.setStyle( Paint.Style.STROKE );
				baseHalf.setStrokeWidth( 1 * scale );
				
				canvas.drawLine( 50 *  scale
									, 80 * scale
									, 300 * scale
									, 80 * scale
									, baseHalf );
									
				//x:目盛線
				final Paint lineColor= new Paint();
				lineColor.setARGB(255, 127, 127, 127 );
				lineColor.setStyle( Paint.Style.STROKE );
				lineColor.setStrokeWidth( 1 * scale );
				
				// One short tick per score after the first, rising 3 units from the baseline. With
				// 24 scores at scale 1, the last tick is at x = 50 + 23*10 = 280.
				for( int i = 1 ; i< (size ) ; i++ ) {
					
					canvas.drawLine( 50 *  scale + ( i * distance )
										,  127 * scale
										,  50 * scale + ( i * distance )
										,  130 * scale
										, lineColor );					
				}
				
				//X軸ラベル表示/２時間毎
				for( int i =0 ; i< season.dailyScores.size() ; i++ ) {
					
					// Only even hours get a label, starting 5 units left of the tick so that "0時",
					// "2時" and so on sit roughly centered under it.
					if( ( i % 2 ) == 0 ) {
						Paint labelPaint= new Paint();
						labelPaint.setARGB(255, 0, 0, 0 );
						labelPaint.setTextSize( 8.0f * scale );
						labelPaint.setAntiAlias(true); //アンチエイリアス
						
						canvas.drawText( i + "時"
											,  ( 45 * scale  + i * distance )
											, 145 * scale
											, labelPaint );					
					}
				}
				//本人の凡例
				//線
				Paint myVirtLegend = new Paint();
				myVirtLegend.setARGB(255, 255, 0, 0 );
				myVirtLegend.setStyle( Paint.Style.STROKE );
				myVirtLegend.setStrokeWidth( 2 * scale );
				
				canvas.drawLine( 50 *  scale
										,155 * scale
										,60 * scale
										,155 * scale, myVirtLegend );
				//かきこみ
				myVirtLegend = new Paint();
				myVirtLegend.setARGB(255, 0, 0, 0 );
				myVirtLegend.setTextSize( 8.0f * scale );
				myVirtLegend.setAntiAlias(true); //アンチエイリアス
				
				canvas.drawText( "あなたのリズム"
									, 65 * scale
									, 160 * scale
									, myVirtLegend );
			
				//伴侶の凡例
				//線
				Paint spouseLegend = new Paint();
				spouseLegend.setARGB(255, 0, 255, 0 );
				spouseLegend.setStyle( Paint.Style.STROKE );
				spouseLegend.setStrokeWidth( 2 * scale );
				
				canvas.drawLine( 140 *  scale
									,155 * scale
									, 150 * scale
									,155 * scale, spouseLegend );
				//かきこみ
				spouseLegend = new Paint();
				spouseLegend.setARGB(255, 0, 0, 0 );
				spouseLegend.setTextSize( 8.0f * scale );
				spouseLegend.setAntiAlias(true); //アンチエイリアス
				
				canvas.drawText( "伴侶のリズム"
									, 155 * scale
									, 160 * scale
									, spouseLegend );
			
				//相性の凡例
				//線
				Paint combinedLegend = new Paint();
				combinedLegend.setARGB(255, 0, 0, 255 );
				combinedLegend.setStyle( Paint.Style.STROKE );
				combinedLegend.setStrokeWidth( 2 * scale );
				
				canvas.drawLine( 220 *  scale
									,155 * scale
									, 230 * scale
									,155 * scale, combinedLegend );
				//かきこみ
				combinedLegend = new Paint();
				combinedLegend.setARGB(255, 0, 0, 0 );
				combinedLegend.setTextSize( 8.0f * scale );
				combinedLegend.setAntiAlias(true); //アンチエイリアス
				
				canvas.drawText( "ふたりの相性リズム"
									, 235 * scale
									, 160 * scale
									, combinedLegend );
			
				//Y軸ラベル表示
				Paint gtPaint = new Paint();
				gtPaint.setARGB(255, 0, 0, 0 );
				gtPaint.setTextSize( 8.0f * scale );
				gtPaint.setAntiAlias(true); //アンチエイリアス
				
				canvas.drawText( "100点"
									,  25 * scale
									, 35 * scale
									, gtPaint );
				canvas.drawText( "50点"
									,  30 * scale
									, 80 * scale
									, gtPaint );
				canvas.drawText( "0点"
									,  35 * scale
									, 130 * scale
									, gtPaint );

				//本人リズムグラフ
				drawSpline( season.dailyScores, distance, 0, canvas );
				//伴侶リズムグラフ
				drawSpline( season.spouseDailyScores, distance, 1, canvas );
				//ふたり総合リズムグラフ
				drawSpline( season.combinedScores, distance, 2, canvas );

				//最も良い時間帯画像・本人
				Bitmap kurohoshi = BitmapFactory.decodeResource( getResources(), R.drawable.hoshi_kuro );
				// Each star's x tracks its best hour, so bestIndex1 = 12 at scale 1 puts it at 40
				// + 120 = 160, 10 units left of that hour's tick. A second copy of each star sits
				// in the legend row at y 160.
				canvas.drawBitmap( kurohoshi,  40 * scale + (distance * season.bestIndex1 ), 0, null );
				canvas.drawBitmap( kurohoshi,  110 * scale
												, 160 * scale
												, null );
				//最も良い時間帯画像・伴侶
				Bitmap aohoshi = BitmapFactory.decodeResource( getResources(), R.drawable.hoshi_ao );
				canvas.drawBitmap( aohoshi,  40 * scale + (distance * season.bestIndex2 ), 0, null );
				canvas.drawBitmap( aohoshi,  150 * scale
												, 160 * scale
												, null );
				//最も良い時間帯画像・ふたり
				Bitmap kinhoshi = BitmapFactory.decodeResource( getResources(), R.drawable.hoshi_kin );
				canvas.drawBitmap( kinhoshi,  40 * scale + (distance * season.bestIndex3 ), 0, null );
				canvas.drawBitmap( kinhoshi,  190 * scale
												, 160 * scale
												, null );

				//下部に説明文
				Paint recomText = new Paint();
				recomText.setARGB(255, 0, 0, 0 );
				recomText.setTextSize( 8.0f * scale );
				recomText.setAntiAlias(true); //アンチエイリアス
				//「相性の良い時間」
				canvas.drawText( "相性の良い時間"
									, 220 *  scale
									, 180 * scale
									, recomText );		

				// The drawing cache fills its background with white instead of leaving it
				// transparent.
				super.setDrawingCacheBackgroundColor( Color.WHITE );
			}
			break;
		}
	}

    /**
     * Ignores the parent's specs and always asks for exactly the full screen width. The height
     * keeps a fixed ratio to that width.
     */
    @Override
    public final void onMeasure(final int w, final int h) {

		switch(mode){
		case 0:
			final DisplayMetrics metrics = new DisplayMetrics();
			KamonCreateFragment kamon = (KamonCreateFragment)target;
			kamon.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );
			int width = metrics.widthPixels ;
			float scale = (float)width / 320f;
			int height = (int)(scale * (float)470);
	    	// Charm screens are 470 layout units tall. On a 1080px screen, scale is 3.375 and the
	    	// height is 1586px.
	    	super.onMeasure( MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY )
	    					,MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY ) );
			break;
		case 1:
			final DisplayMetrics metric = new DisplayMetrics();
			OmamoriFragment omamori = (OmamoriFragment)target;
			omamori.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metric );
			int widthPx = metric.widthPixels ;
			float scale1 = (float)widthPx / 320f;
			int heightPx = (int)(scale1 * (float)470);
	    	super.onMeasure( MeasureSpec.makeMeasureSpec( widthPx, MeasureSpec.EXACTLY )
	    					,MeasureSpec.makeMeasureSpec( heightPx, MeasureSpec.EXACTLY ) );
			break;
		case 2:
			final DisplayMetrics metrics2 = new DisplayMetrics();
			BushoImageFragment kameon2 = (BushoImageFragment)target;
			kameon2.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics2 );
			int width2 = metrics2.widthPixels ;
			float scale2 = (float)width2 / 320f;
			int height2 = (int)(scale2 * (float)470);
	    	super.onMeasure( MeasureSpec.makeMeasureSpec( width2, MeasureSpec.EXACTLY )
	    					,MeasureSpec.makeMeasureSpec( height2, MeasureSpec.EXACTLY ) );
			break;
		case 3:
			//端末の画面サイズ取得
			final DisplayMetrics metr = new DisplayMetrics();
			SeasonBaseActivity season = (SeasonBaseActivity)target;
			season.getWindowManager().getDefaultDisplay().getMetrics( metr );
			int width3 = metr.widthPixels ;
			float scale3 = (float)width3 / 320f;
			// The chart needs only 200 units of height, so 1080px wide gives 675px.
			int height3 = (int)(scale3 * (float)200); 
			super.onMeasure( MeasureSpec.makeMeasureSpec( width3, MeasureSpec.EXACTLY )
			,MeasureSpec.makeMeasureSpec( height3, MeasureSpec.EXACTLY ) );
			
			break;
		}		
    }    

	/**
	 * On the chart, a tap on a best-hour star or on a legend area shows a dialog naming that hour.
	 * Every other mode hands the event to View.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event ) {

	
		switch(mode){
			case 3:
				
				// Only the finger lift opens a dialog; down and move events are consumed without
				// action.
				if( event.getAction() == MotionEvent.ACTION_UP ) {
					final int x = (int)event.getX() ;
					final int y = (int)event.getY() ;

					// The combined box is tested first, then the spouse box, then the self box, so
					// where areas overlap the combined dialog wins. Each star area is 30 units
					// wide and starts 40 units right of the axis plus 10 per hour. For bestIndex3
					// = 12 at scale 1, x must fall strictly between 160 and 190 and y below 30.
					SeasonBaseActivity activity = (SeasonBaseActivity)target;
						
						//ふたり相性用
						if( ( x > (40 + (10 *  activity.bestIndex3) ) * scale
							&&  x < (70 + (10 * activity.bestIndex3) ) * scale
							&& y > 0   && y < 30 * scale
							) || ( x > 230 * scale
								&& x < 270 * scale
								&& y > 160 * scale
								&& y < 200 * scale
							) ) {
								
							// The dialog title shows the hour as stored. All three dialogs share
							// request code 100 and the same message.
							MessageDialog dialog1 = new MessageDialog(activity);
							dialog1.title = "相性の良い時間は" + activity.bestIndex3 + "時です";
							dialog1.message = "この時間に伴侶に贈り物をしてみましょう";
							dialog1.requestCode = 100;
							dialog1.positiveText = "OK";
							dialog1.show();
						//伴侶相性用
						} else if( ( x > (40 + (10 * activity.bestIndex2) ) * scale
								 &&  x < (70 + (10 * activity.bestIndex2) ) * scale
								 && y > 0   && y < 30 * scale
								) || ( x > 160 * scale
									&& x < 200 * scale
									&& y > 160 * scale
									&& y < 200 * scale
								) ) {
								
							MessageDialog dialog1 = new MessageDialog(activity);
							dialog1.title = "相性の良い時間は" + activity.bestIndex2 + "時です";
							dialog1.message = "この時間に伴侶に贈り物をしてみましょう";
							dialog1.requestCode = 100;
							dialog1.positiveText = "OK";
							dialog1.show();
						//自分相性用
						} else if( ( x > (40 + (10 * activity.bestIndex1) ) * scale
							&&  x < (70 + (10 * activity.bestIndex1) ) * scale
							&& y > 0   && y < 30 * scale
							) || ( x > 85 * scale
								&& x < 125 * scale
								&& y > 160 * scale
								&& y < 200 * scale
							) ) {
								
							MessageDialog dialog1 = new MessageDialog(activity);
							dialog1.title = "相性の良い時間は" + activity.bestIndex1 + "時です";
							dialog1.message = "この時間に伴侶に贈り物をしてみましょう";
							dialog1.requestCode = 100;
							dialog1.positiveText = "OK";
							dialog1.show();
						}
				} 
				break;
			// Modes 0 to 2 keep View's default touch handling.
			default:
				return super.onTouchEvent( event );
			}		
		// Returning true for every chart event, including ACTION_DOWN, is what makes Android
		// deliver the later ACTION_UP to this view.
		return true;
	}

}

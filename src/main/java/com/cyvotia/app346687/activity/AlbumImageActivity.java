/*
 * Shows one album image full screen with a caption. onCreate reads the "url" and "caption" extras
 * and puts the flipper on its first child, the spinner. It then builds an ImageLoadListener over
 * the flipper, image and caption views, and asks the image cache to load the url with an
 * ActivityMessageCallback bound to this activity. The handleMessage hook from BaseActivity passes
 * code 10002 on to that listener, and onDestroy recycles the image.
 */
package com.cyvotia.app346687.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.album.callback.ActivityMessageCallback;
import com.cyvotia.app346687.album.image.ImageLoadListener;
import com.cyvotia.app346687.services.LoggerComponent;

public class AlbumImageActivity extends BaseActivity {

	private ImageLoadListener imageListener;
	private ActivityMessageCallback messageCallback;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		setContentView(R.layout.album_image_view);
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
   
        TextView albumCaption = (TextView) findViewById(R.id.album_caption);
        
        // show spinner
        viewFlipper.setDisplayedChild(0);
		
        // getExtras() must be non-null here, so launching this activity without extras throws
        // before anything loads.
        String url = getIntent().getExtras().getString("url");
        
		String caption = getIntent().getExtras().getString("caption");
        
		if (imageListener != null) {
			LoggerComponent.getLogger().info("Disposing image");
			// recycleImage is static, so it acts on state held by the ImageLoadListener class
			// rather than on the imageListener instance.
			ImageLoadListener.recycleImage();
		}
		
		// The listener must exist before the load starts, because handleMessage dereferences it
		// for any 10002 message.
		imageListener = new ImageLoadListener(viewFlipper,imageView,albumCaption,url,caption);
		messageCallback = new ActivityMessageCallback(this);
		
		SystemManager.getInstance().getImageCache().getImageCache().load(url, messageCallback);
		
	}
	
	@Override
	protected final void handleMessage(Message message) {
		// Only what == 10002 is acted on; every other message code is ignored.
		if (message.what == 10002) {
			imageListener.handleMessage(this, message);
		}
		
	}

	@Override
	protected void onDestroy() {
		if (imageListener != null) {
			LoggerComponent.getLogger().info("Disposing image");
			ImageLoadListener.recycleImage();
		}
		super.onDestroy();
	}
	

	
}
